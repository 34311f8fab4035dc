package com.fenlario.common.utils;

import android.content.Context;

import com.fenlario.common.entity.Attach;
import com.fenlario.common.entity.Group;
import com.valvanor.jiangsunantong.R;

import java.io.File;

/** A post's attachments: the list to show, and opening a downloaded one. */
public class AttachHelper {

    /**
     * One attachment per entry of the comma-separated addresses, named by the entry at the same
     * place in the names, with the icon of its file type.
     */
    public static Group<Attach> buildAttachGroup(String paths, String names) {
        Group<Attach> group = new Group<>();
        String[] pathList = paths.split(",");
        String[] nameList = names.split(",");
        for (int i = 0; i < pathList.length; i++) {
            if (pathList[i].isEmpty()) {
                continue;
            }
            Attach attach = new Attach();
            attach.attachUrl = pathList[i];
            attach.attachTip = i < nameList.length ? nameList[i] : pathList[i];
            attach.attachPicResId = iconOf(attach.attachTip);
            group.add(attach);
        }
        return group;
    }

    public static void openAttach(Context context, String path) {
        FileUtil.openFile(context, new File(path));
    }

    private static int iconOf(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "doc":
            case "docx":
                return R.drawable.widget_attach_word;
            case "xls":
            case "xlsx":
                return R.drawable.widget_attach_excel;
            case "ppt":
            case "pptx":
                return R.drawable.widget_attach_ppt;
            case "pdf":
                return R.drawable.widget_attach_pdf;
            default:
                return R.drawable.widget_attach_file;
        }
    }
}
