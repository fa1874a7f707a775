/*
 * Opens ShanYanOneKeyActivity, passing the access code, number, image, button styling and two
 * display flags as Intent extras under fixed string keys.
 */
package app.sytarex;

import android.content.Context;
import android.content.Intent;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

public class SytaRexLauncher {
    public static void launch(Context context, String accessCode, String number, int imageId,
                              int btnBg, int btnTextColor, boolean isShowHelp, boolean isShowOtherBtn) {

        Intent intent = new Intent(context, ShanYanOneKeyActivity.class);
        intent.putExtra("accessCode", accessCode);
        intent.putExtra("number", number);
        intent.putExtra("imgeId", imageId);
        intent.putExtra("btnBg", btnBg);
        intent.putExtra("btnTextColor", btnTextColor);
        intent.putExtra("isShowHelp", isShowHelp);
        intent.putExtra("isShowOtherBtn", isShowOtherBtn);
        // NEW_TASK lets this start the activity from a Context that is not an Activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
