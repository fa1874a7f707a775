/*
 * Shows the signed-in user's profile for editing, prefilled from the cached USERINFO JSON, and
 * saves changes through ApiUrls.UPDATE_USER_INFO. Clicks on the sex, avatar, birthday and save
 * views all route through onClick. Sex and avatar source are picked from one shared
 * BottomListDialog, and the birthday from a DatePickerDialog. An avatar is uploaded as soon as it
 * is chosen, and the URL the server returns is held in avatarUrl until save sends it. The city
 * text starts from the cached country and is replaced by the admin area geocoded from the last
 * known location when one is available. A successful save rewrites the cache, broadcasts the new
 * Userinfo over EventBus and closes the screen.
 */
package com.zallanor.edu.account.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.model.Userinfo;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.CircleTransform;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.FileUtils;
import com.zallanor.edu.utils.ImageUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.BottomListDialog;
import com.zallanor.edu.views.LoadingDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import permission.RequiresPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑资料
 */

public class EditFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.edit_sex)
    TextView edit_sex;
    @BindView(R.id.edit_avator)
    ImageView edit_avator;
    @BindView(R.id.edit_nickname)
    EditText edit_nickname;
    @BindView(R.id.edit_phonenum)
    EditText edit_phonenum;
    @BindView(R.id.edit_sextv)
    TextView edit_sextv;
    @BindView(R.id.edit_birthday)
    TextView edit_birthday;
    @BindView(R.id.edit_city)
    TextView edit_city;
    /**
     * Sex code the user picked in the dialog, or -1 while untouched so that save leaves it out of
     * the request. It equals the index into sexOptions, so 0 is "女" and 1 is "男", the same mapping
     * loadUserInfo uses for the cached value.
     */
    private int sex = -1;
    private String[] sexOptions = {"女", "男"};
    /**
     * Index 0 opens the camera and any other index opens the album, as handled in
     * showChoiceDialog.
     */
    private String[] avatarSourceOptions = {"拍照", "相册"};
    /**
     * Created lazily on first use and reused for both the sex list and the avatar-source list.
     */
    BottomListDialog bottomDialog;
    /**
     * Server response from the last successful avatar upload. save sends it only when it is
     * non-null and non-empty.
     */
    private String avatarUrl;


    @OnClick(R.id.iv_back)
    public void back() {
        // Also called after a successful save to leave the screen.
        getActivity().onBackPressed();
    }


    public static EditFragment newInstance() {

        // The arguments are an empty Bundle, and nothing in this fragment reads them.
        Bundle args = new Bundle();
        EditFragment fragment = new EditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_edit;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("编辑资料");
        loadUserInfo();
    }

    /**
     * Does nothing when no user info is cached, so the fields stay empty and no location lookup is
     * made. Geocoding runs last so that its result overwrites the cached country already placed in
     * edit_city.
     */
    private void loadUserInfo() {
        String jsonStr = CacheUtils.getString(context, Constants.USERINFO);
        if (jsonStr != null && !jsonStr.isEmpty()) {
            Userinfo userinfo = JsonUtils.parseObject(jsonStr, Userinfo.class);
            edit_nickname.setText(userinfo.getNickName());
            edit_phonenum.setText(userinfo.getTel());
            edit_sex.setText(userinfo.getSex() == 0 ? "女" : "男");
            LogUtils.log("TAG", "userinfo.getBirthDate()=" + userinfo.getBirthDate());
            // A birth date of 0 is treated as unset and leaves the birthday view empty, which also
            // keeps it out of the save request.
            if (userinfo.getBirthDate() != 0) {
                edit_birthday.setText(DateTimeUtils.formatDate(userinfo.getBirthDate()));
            }

            edit_city.setText(userinfo.getLocationCountry());
            Glide.with(MyApp.getAppContext())
                    .load(userinfo.getUserLogoUrl())
                    .transform(new CircleTransform(MyApp.getAppContext()))
                    .placeholder(R.drawable.zh_pho)
                    .error(R.drawable.zh_pho)
                    .into(edit_avator);
            updateCityFromLocation(getLastLocation());
        }
    }

    @RequiresPermissions(value = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION})
    public void updateCityFromLocation(Location location) {
        List<Address> address = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.log("TAG", "address=" + address);
        if (address != null) {
            LogUtils.log("TAG", "address.size=" + address.size());
        }
        if (address != null && address.size() > 0 && address.get(0).getAdminArea() != null) {
            edit_city.setText(address.get(0).getAdminArea());
        } else {
            edit_city.setHint("用户拒绝开启定位服务,无法获取城市信息");
        }
    }

    @RequiresPermissions(value = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION})
    public Location getLastLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        String locationProvider = getBestProvider(locationManager);
        return (locationProvider != null) ? (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) ? null : locationManager.getLastKnownLocation(locationProvider) : null;
    }


    @RequiresPermissions(value={android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION})
    private String getBestProvider(LocationManager locationManager) {
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains("network")) {
            return "network";
        }

        if (providers.contains("gps")) {
            return "gps";
        }

        return null;
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    @OnClick({R.id.edit_sex,  R.id.edit_avator,R.id.edit_birthday,R.id.edit_save})
    public void onClick(View view) {
        // Only the ids listed in the annotation reach this switch.
        switch (view.getId()) {
            case R.id.edit_sex:
                showChoiceDialog(1);
                break;
            case R.id.edit_birthday:
                showDatePicker();
                break;

            case R.id.edit_avator:
                showChoiceDialog(2);
                break;
            case R.id.edit_save:
                save();
                break;
        }
    }

    /**
     * Returns early with a toast when offline, and silently when MyApp.userId is null, both before
     * any loading dialog is shown. Each optional value is added only when present, so blank views
     * are left out of params rather than sent empty.
     */
    private void save() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(MyApp.getAppContext(), "请检查网络情况");
            return;
        }
        if (MyApp.userId == null) {
            return;
        }
        LoadingDialog.showLoading(context, "正在加载");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("accUserId", MyApp.userId);
        if (!edit_nickname.getText().toString().isEmpty()) {
            // The nickname goes under the "_content_" key.
            params.put("_content_", edit_nickname.getText().toString());
        }
        if (sex != -1) {
            params.put("sex", sex);
        }
        if (!edit_birthday.getText().toString().isEmpty()) {
            // The birthday is sent as displayed, e.g. "1990-03-07" after a date-picker choice.
            params.put("birthDate", edit_birthday.getText().toString());
        }
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            // The avatar URL and the city are Base64-encoded with NO_WRAP, so the value has no
            // line breaks. getBytes uses the platform default charset.
            params.put("userLogoUrl", new String(Base64.encode(avatarUrl.getBytes(), Base64.NO_WRAP)));
        }
        if (!edit_city.getText().toString().isEmpty()) {
            params.put("locationArea", new String(Base64.encode(edit_city.getText().toString().getBytes(), Base64.NO_WRAP)));
        }
        // Every callback stops the loading dialog shown above.
        HttpClient.post(ApiUrls.UPDATE_USER_INFO, getRequestTag(), params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("TAG", "response=" + response);
                LoadingDialog.stopLoading();
                ToastUtils.showToast(MyApp.getAppContext(), "保存成功");
                // The response body is cached as the new USERINFO JSON, so the next loadUserInfo
                // reads the server's version.
                CacheUtils.putString(EditFragment.this.context, Constants.USERINFO, response);
                Userinfo userinfo = JsonUtils.parseObject(response, Userinfo.class);
                // Event code 103 carries the updated Userinfo to EventBus subscribers before this
                // screen is closed.
                EventBus.getDefault().post(new MyEBEvent(103, userinfo));
                back();
            }

            @Override
            public void onFail(String error) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onFail=" + error);
                ToastUtils.showToast(MyApp.getAppContext(), error);
            }

            @Override
            public void onError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                ToastUtils.showToast(MyApp.getAppContext(), "保存失败");
                LogUtils.log("TAG", "onError=" + e.getMessage());
            }
        });
    }

    /**
     * Type 1 lists the sex options and type 2 the avatar sources; any other value only creates the
     * dialog. Each call replaces both the list data and the item listener, so the listener always
     * matches the list being shown.
     */
    private void showChoiceDialog(final int type) {
        if (bottomDialog == null) {
            bottomDialog = new BottomListDialog(context);
        }
        if (type == 1) {
            bottomDialog.setListData(sexOptions, null);
            bottomDialog.show();
            bottomDialog.setPlaySettingDialogLinstener(new BottomListDialog.StudySettingDialogLinstener() {
                @Override
                public void onItemClick(int position) {
                    edit_sex.setText(sexOptions[position]);
                    // The position doubles as the sex code that save sends.
                    sex = position;
                    bottomDialog.dismiss();
                }
            });
        } else if (type == 2) {
            bottomDialog.setListData(avatarSourceOptions, null);
            bottomDialog.show();
            bottomDialog.setPlaySettingDialogLinstener(new BottomListDialog.StudySettingDialogLinstener() {
                @Override
                public void onItemClick(int position) {
                    // The dialog is dismissed before the camera or album is launched, so it is not
                    // left open behind it.
                    bottomDialog.dismiss();
                    if (position == 0) {
                        //拍照
                        openCamera();
                    } else {
                        //相册
                        openAlbum();
                    }
                }
            });
        }
    }

    private void openCamera() {
        // Captures one photo with request code 200 and uploads it at once. Cancelling does
        // nothing.
        Album.camera(this)
                .image()
                .requestCode(200)
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String imagePath) {
                        uploadAvatar(imagePath);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String imagePath) {

                    }
                })
                .start();
    }

    private void openAlbum() {
        // A single-choice picker with request code 300, two columns, no camera tile and a dark bar
        // in one colour. Only the first selected file is uploaded, and an empty result is ignored.
        Album.image(this)
                .singleChoice()
                .requestCode(300)
                .columnCount(2)
                .camera(false)
                .widget(Widget.newDarkBuilder(context)
                        .title("选择图片")
                        .statusBarColor(Color.parseColor("#34394b"))
                        .toolBarColor(Color.parseColor("#34394b"))
                        .build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                        if (result != null && result.size() != 0) {
                            uploadAvatar(result.get(0).getPath());
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {
                    }
                })
                .start();
    }

    private void uploadAvatar(String path) {
        // A missing source file stops here with a toast, before any network use. Any exception
        // while measuring or compressing is printed and the original file is kept. The second
        // existence check catches a compressed path that was not written.
        File fileimg = new File(path);
        if (!fileimg.exists()) {
            ToastUtils.showToast(MyApp.getAppContext(), "上传失败，请重新选择图片");
            return;
        }
        try {
            // images of 2 MB or more are compressed before uploading
            long size = FileUtils.getFileSizeBytes(fileimg);
            // The threshold is 2 * 1024 * 1024 = 2,097,152 bytes, and the same value is the target
            // size passed to compressImage. A file of exactly 2,097,152 bytes is compressed.
            if (size >= 2 * 1024 * 1024 && ImageUtils.canCompress(fileimg)) {
                String newPath = ImageUtils.compressImage(path, 2 * 1024 * 1024);
                fileimg = new File(newPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!fileimg.exists()) {
            ToastUtils.showToast(context, "请重新上传");
            return;
        }

        LoadingDialog.showLoading(context, "正在加载");
        LogUtils.log("TAG", "finalFile=" + fileimg.getAbsolutePath());
        // A final copy lets the callback load the file that was actually uploaded.
        final File capturedFile = fileimg;
        HttpClient.uploadFile(ApiUrls.UPLOAD_IMAGE, getRequestTag(), fileimg, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.stopLoading();
                // Stored for save. The new avatar is not sent to the profile until the user saves.
                avatarUrl = response;
                LogUtils.log("TAG", "response=" + response);
                // The preview comes from the local file. The timestamp signature stops Glide from
                // showing a cached image for a reused path.
                Glide.with(MyApp.getAppContext())
                        .load(capturedFile)
                        .transform(new CircleTransform(MyApp.getAppContext()))
                        .placeholder(R.drawable.zh_pho)
                        .error(R.drawable.zh_pho)
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .into(edit_avator);
            }

            @Override
            public void onFail(String error) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onFail=" + error);
                ToastUtils.showToast(MyApp.getAppContext(), error);
            }

            @Override
            public void onError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onError=" + e.getMessage());
            }
        });
    }

    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Opens on today's date, in the Holo light theme.
        new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                StringBuffer date = new StringBuffer();
                // The picker's month is zero-based, hence the +1: choosing 7 March 1990 passes
                // month 2 and yields "1990-03-07".
                date.append(String.format("%d-%02d-%02d", selectedYear, selectedMonth + 1, selectedDay));
                edit_birthday.setText(date.toString());
            }
        }, year, month, day).show();
    }
}
