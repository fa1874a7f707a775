package backend;

// Part of the backend stand-in: the endpoints the app's start uses (splash config, server time,
// version info, device report, crash log) and the VIP status the Account tab reads.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import comment.ApiUrls;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class StartEndpoints {
    static void install(Backend b) {
        b.on(ApiUrls.STARTUP_URL, call -> startup(b));
        b.on(ApiUrls.TIMESTAMP_URL, call -> {
            JSONObject time = new JSONObject();
            time.put("time", System.currentTimeMillis() / 1000);
            return time;
        });
        b.on(ApiUrls.UPDATE_INFO, call -> b.seed.getJSONObject("version"));
        b.on(ApiUrls.DEVICE_REPORT, call -> {
            JSONObject report = new JSONObject();
            report.putAll(call.params);
            synchronized (b.deviceReports) {
                b.deviceReports.add(report);
            }
            return "ok";
        });
        b.on(ApiUrls.SAVE_ERROR_RECORD_URL, call -> {
            JSONObject record = new JSONObject();
            record.put("appType", call.param("appType"));
            record.put("content", call.required("_content_"));
            synchronized (b.errorRecords) {
                b.errorRecords.add(record);
            }
            return "ok";
        });
        b.on(ApiUrls.VIP_STATUS_URL, call -> {
            JSONObject user = b.users.get(call.required("accUserId"));
            long end = user == null ? 0 : user.getLongValue("vipEnd");
            JSONObject vip = new JSONObject();
            vip.put("vipStatus", end > System.currentTimeMillis() ? 1 : 0);
            vip.put("endTimeStr", end > 0 ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(end)) : "");
            return vip;
        });
    }

    /** The splash config: its items point at files served here; crc32 changes with the config and the files. */
    private static JSONObject startup(Backend b) throws Backend.ApiError {
        JSONObject config = b.seed.getJSONObject("startup");
        JSONObject answer = new JSONObject();
        answer.put("open", config.getBooleanValue("open"));
        answer.put("mode", config.getIntValue("mode"));
        JSONArray items = new JSONArray();
        StringBuilder all = new StringBuilder();
        for (Object o : config.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            String file = item.getString("file");
            try {
                all.append(Backend.crc32(Backend.resource("files/" + file)));
            } catch (IOException e) {
                throw new Backend.ApiError(2, "no ad file " + file);
            }
            JSONObject picture = new JSONObject();
            picture.put("url", b.file(file));
            picture.put("href", b.file(item.getString("href")));
            items.add(picture);
        }
        answer.put("dataInfo", items);
        answer.put("crc32", Backend.crc32((answer.toJSONString() + all).getBytes()));
        return answer;
    }
}
