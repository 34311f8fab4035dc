/*
 * Tracks the device's position with Baidu's LocationClient and shows today's clock-in records from
 * the server. Each location fix updates lon and lat, shows the address and enables the clock
 * button. A clock-in is two chained requests: checkInPlace decides whether the position is inside
 * a place, and only then does checkWorkAttendance record it, after which the records are loaded
 * again. The progress dialog shown at the start is closed on every branch that returns.
 */
package com.valvanor.jiangsunantong.ui.kaoqin;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenlario.common.httpapi.HttpParameters;
import com.fenlario.common.utils.StringFormatters;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.KqDayResp;
import com.valvanor.jiangsunantong.model.KqPlaceResp;
import com.valvanor.jiangsunantong.model.KqResp;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.DeviceIdUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 考勤打卡: today's clock-ins, and a clock-in at the device's position when the ec server finds it
 * inside one of the company's places. The attendance push opens this screen.
 */
public class KaoqinActivity extends BaseActivity {
    /**
     * Request code that ties the location permission result back to startLocation.
     */
    private static final int RC_LOCATION = 195;

    private LocationClient mLocationClient;
    private TextView mLocationTv;
    private Button mClockBtn;
    private ListView mRecordLv;
    /**
     * Last accepted fix, written by the location listener and read by clockIn.
     */
    private double lon;
    private double lat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoqin);
        mLocationTv = (TextView) findViewById(R.id.kq_location_tv);
        mClockBtn = (Button) findViewById(R.id.kq_clock_btn);
        mRecordLv = (ListView) findViewById(R.id.kq_record_lv);
        mRecordLv.setEmptyView(findViewById(R.id.kq_empty_tv));
        mClockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clockIn();
            }
        });

        // The application context keeps the location client from holding on to this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // Fixes are in Baidu's bd09ll coordinates and repeat every 5000 ms, with the street
        // address included.
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only GPS and network fixes count; any other result shows the failure text and
                // keeps the previous coordinates and button state.
                if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation) {
                    mLocationTv.setText(R.string.location_failed_tip);
                    return;
                }
                lon = location.getLongitude();
                lat = location.getLatitude();
                // When the fix has no address, the coordinates are shown as "lon, lat".
                mLocationTv.setText(TextUtils.isEmpty(location.getAddrStr()) ? lon + ", " + lat : location.getAddrStr());
                mClockBtn.setEnabled(true);
            }
        });
        // Location needs the permission first, while the records request does not wait for it.
        startLocation();
        loadRecords();
    }

    /**
     * EasyPermissions runs this again after the user grants the permission.
     */
    @AfterPermissionGranted(RC_LOCATION)
    void startLocation() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationClient.start();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.acct_kq_perm_tip), RC_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    protected String getRationaleMessage(int requestCode) {
        return getString(R.string.acct_kq_perm_tip);
    }

    @Override
    protected void onDestroy() {
        // The client is stopped so its repeated fixes end with the screen.
        mLocationClient.stop();
        super.onDestroy();
    }

    private void loadRecords() {
        // Asks for today's records, with the date written by DAY_FORMAT.
        HttpParameters.queryDayRecord(StringFormatters.DAY_FORMAT.format(new Date()), new Callback<KqDayResp>() {
            @Override
            public void success(KqDayResp resp, Response response) {
                // An unsuccessful or empty reply leaves the list as it was, with no message.
                if (resp == null || !resp.isSuccess() || resp.data == null)
                    return;
                List<String> rows = new ArrayList<>();
                for (KqDayResp.Record record : resp.data) {
                    rows.add(record.time + "  " + getString(R.string.acct_kq_clocked));
                }
                // A new adapter replaces the list on each load, so records reloaded after a
                // clock-in are not duplicated.
                mRecordLv.setAdapter(new ArrayAdapter<>(KaoqinActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    /** Asks whether the position is in a clock-in place, then clocks in there. */
    private void clockIn() {
        showProgress(R.string.loading);
        // The coordinates are copied so that both requests send the same position even if a new
        // fix arrives between them.
        final double lon = this.lon, lat = this.lat;
        HttpParameters.checkInPlace(lon, lat, new Callback<KqPlaceResp>() {
            @Override
            public void success(KqPlaceResp place, Response response) {
                // A missing, failed or outside-place answer stops here with one toast.
                if (place == null || !place.isSuccess() || !place.isInPlace) {
                    dismissProgress();
                    ToastUtil.show(R.string.acct_kq_not_in_place);
                    return;
                }
                // The second request reuses the position, the place id and the isFreetime flag
                // from the first answer, plus the device id.
                HttpParameters.checkWorkAttendance(lon, lat, place.placeId, DeviceIdUtil.getDeviceId(KaoqinActivity.this),
                        place.isFreetime, new Callback<KqResp>() {
                            @Override
                            public void success(KqResp kqResp, Response response) {
                                dismissProgress();
                                if (kqResp != null && kqResp.isSuccess()) {
                                    ToastUtil.show(R.string.acct_kq_clocked);
                                    // A successful clock-in reloads the records so the new entry
                                    // shows.
                                    loadRecords();
                                } else if (kqResp != null) {
                                    // A failed clock-in shows the server's message, while a null
                                    // reply only closes the progress.
                                    ToastUtil.showText(kqResp.message);
                                }
                            }

                            @Override
                            public void failure(HttpError error) {
                                dismissProgress();
                                ToastUtil.show(R.string.get_failed_please_check);
                            }
                        });
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }
}
