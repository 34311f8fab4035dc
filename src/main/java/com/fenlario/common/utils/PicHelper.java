package com.fenlario.common.utils;

import java.util.ArrayList;
import java.util.List;

/** Lists of picture paths. */
public class PicHelper {

    /** The paths of a comma-separated list, without empty entries. */
    public static String[] splitPaths(String paths) {
        List<String> list = new ArrayList<>();
        if (paths != null) {
            for (String path : paths.split(",")) {
                if (!path.trim().isEmpty()) {
                    list.add(path.trim());
                }
            }
        }
        return list.toArray(new String[0]);
    }
}
