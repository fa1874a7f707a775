/*
 * Drives the edit-profile page and checks what it saves on the backend user and shows again. The
 * tests cover nickname, sex and a date picked in the dialog, an avatar taken with the album
 * library's camera flow, and an avatar picked from a picture stored on the phone. For the camera
 * case the test plays the camera itself: it writes a large noisy PNG to the URI the app asks for,
 * then checks that the stored avatar is a JPEG of at most 2 MiB. The album case first backs out
 * without a pick, then picks the one picture and checks the avatar's centre pixel on the Account
 * tab.
 */
package com.zallanor.edu.account.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.album.ui.AlbumActivity;
import com.yanzhenjie.album.ui.CameraActivity;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;
import com.zallanor.edu.utils.DateTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import host.Phone;

import static com.zallanor.edu.account.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit profile (Account tab -> 编辑资料). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void editNicknameSexAndBirthdayAndSeeTheNameOnTheAccountTab() {
        JSONObject user = phone.signIn("Old");
        startOnAccountTab(phone);
        phone.tap(R.id.acount_edit);
        phone.type(R.id.edit_nickname, "Mira");
        phone.tap(R.id.edit_sex);
        phone.tap("男");
        phone.tap(R.id.edit_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` months count from zero, so month 2 is March, which is why the stored
        // date reads 1990-03-07.
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.run(300);
        phone.tap(R.id.edit_save);
        waitText(phone, R.id.acount_name, "Mira");
        assertEquals("Mira", user.getString("nickName"));
        // Choosing 男 is stored as sex 1.
        assertEquals(1, user.getIntValue("sex"));
        assertEquals("1990-03-07", DateTimeUtils.formatDate(user.getLongValue("birthDate")));

        // Reopening the editor checks that the saved values are loaded back into its fields.
        phone.tap(R.id.acount_edit);
        assertEquals("男", phone.text(R.id.edit_sex));
        assertEquals("1990-03-07", phone.text(R.id.edit_birthday));
    }

    @Test
    public void aLargePhotoFromTheCameraIsCompressedUploadedAndSaved() throws Exception {
        JSONObject user = phone.signIn("Cam");
        // FileProvider keeps its folders per authority in a static map, which outlives a test here
        // (each test has its own storage folders); start from none, as a new app process does.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // `sCache` is a private static field, so reflection is needed to clear it.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // the phone's shared storage: one folder holding the public ones (DCIM ...), as on a device
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // Marking the storage mounted lets the app treat external storage as writable for the
        // photo file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        startOnAccountTab(phone);
        phone.tap(R.id.acount_edit);
        phone.tap(R.id.edit_avator);
        phone.tap("拍照");

        // the camera app writes a photo of noise (PNG, over 2 MiB) where it is asked to
        Activity camera = phone.runUntil(CameraActivity.class, 5000);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The content URI's path begins with the provider's root segment; stripping it and
        // resolving the rest under the external storage folder gives the file the app expects the
        // camera to write.
        File shot = new File(Environment.getExternalStorageDirectory(), output.getPath().replace("/external_files/", ""));
        // 1200 × 1200 random pixels barely compress, so even lossless PNG comes out above 2 MiB; a
        // fixed seed of 7 keeps the file identical on every run.
        Bitmap photo = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < 1200; y++) {
            // OR-ing in 0xff000000 makes every pixel opaque, whatever colour `nextInt` gives.
            for (int x = 0; x < 1200; x++) photo.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
        }
        try (OutputStream out = new FileOutputStream(shot)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Guards the premise: without a file over the limit, the size check below would not show
        // that compression happened.
        assertTrue(shot.length() > 2 * 1024 * 1024);
        // Hands the camera activity its result as the real camera app would, so the album flow
        // passes the photo on to the edit page.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        phone.run(2000);
        phone.tap(R.id.edit_save);
        waitUntil(phone, () -> user.getString("userLogoUrl") != null);

        // the avatar the server keeps is the compressed JPEG
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = new URL(user.getString("userLogoUrl")).openStream()) {
            byte[] buf = new byte[8192];
            // Copies the served avatar until `read` reports no more bytes.
            for (int n; (n = in.read(buf)) > 0; ) served.write(buf, 0, n);
        }
        byte[] bytes = served.toByteArray();
        assertTrue(bytes.length > 0 && bytes.length <= 2 * 1024 * 1024);
        // A JPEG file begins with the bytes 0xFF 0xD8, so this second byte tells the served file
        // apart from the PNG that was written.
        assertEquals(0xd8, bytes[1] & 0xff);
    }

    @Test
    public void aPictureOfThePhonePickedInTheAlbumBecomesTheAvatar() throws Exception {
        // An empty `userLogoUrl` gives a known value to compare against after saving without a
        // pick.
        JSONObject user = phone.signIn(JSONObject.parseObject("{accUserId:'alb1',nickName:'Al',token:'t-alb1',userLogoUrl:''}"));
        phone.addPicture("beach.png", Color.RED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phone.startMain();
        phone.tap("我的");
        phone.tap("编辑资料");

        // back out of the album without a pick: the profile saves as it was
        phone.tap(phone.page().findViewById(R.id.edit_avator));
        phone.tap("相册");
        phone.runUntil(AlbumActivity.class, 5000).onBackPressed();
        phone.runUntil(MainActivity1.class, 5000);
        phone.tap("保存");
        assertTrue(phone.runUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Saving after the album was cancelled must leave the avatar URL untouched.
        assertEquals("", user.getString("userLogoUrl"));

        // the album lists the phone's picture; tapping it picks it, it is uploaded and saved
        phone.tap("编辑资料");
        phone.tap(phone.page().findViewById(R.id.edit_avator));
        phone.tap("相册");
        RecyclerView grid = phone.runUntil(AlbumActivity.class, 5000).findViewById(com.yanzhenjie.album.R.id.rv_content_list);
        // The album grid should list exactly the one picture added above.
        assertTrue(phone.runUntil(() -> grid.getChildCount() == 1, 5000));
        phone.tap(grid.getChildAt(0));
        phone.runUntil(MainActivity1.class, 5000);
        phone.tap("保存");
        // the Account tab shows the saved avatar: the picture
        ImageView avatar = phone.top().findViewById(R.id.acount_avator);
        // The bitmap is sized to the avatar view so its centre pixel matches the view's centre.
        Bitmap shown = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing is retried inside `runUntil` because the avatar image arrives asynchronously;
        // the centre turns red only once the picked picture is shown.
        assertTrue(phone.runUntil(() -> {
            avatar.draw(new Canvas(shown));
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.RED;
        }, 5000));
    }
}
