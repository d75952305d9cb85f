/*
 * Fetches the customer's affiliate record from the shop. A reply that parses as JSON with a
 * "score" entry is stored whole and followed by sucs; any other reply, or a request error, calls
 * fail. The nested ObjInviter reads the display switches of the settings' inviter section.
 * ObjMyScore turns a reply of the stored shape into a score and a code.
 */
package com.mivanix.FeaturesZone.UserAccount.Helper;

import android.content.Context;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONObject;

/**
 * The customer's marketer (affiliate) code and score from the shop, kept in pref pref_info_inviter.
 */
public class AgentCode {
    public interface ondo {
        void sucs();

        void fail(Exception e);
    }

    private final Context context;
    private final ondo callBack;

    public AgentCode(Context context, ondo callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void getMyCode(String customerId) {
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String response) {
                try {
                    // The value is unused: the call only checks that the reply parses and has
                    // "score". A reply like {"code":"X"} throws here, goes to fail and is not
                    // stored.
                    new JSONObject(response).getString("score");
                } catch (Exception e) {
                    callBack.fail(e);
                    return;
                }
                // Stored only after the check passes, so this call never saves a reply without a
                // score.
                new Pref(context).SetValue("pref_info_inviter", response);
                callBack.sucs();
            }

            @Override
            public void onError(Exception error) {
                callBack.fail(error);
            }
        });
        fetchData.excute(LinkMaker.Get_Affiliate_Score(context, customerId));
    }

    /** The settings' "inviter" part: what the profile shows of the affiliate program. */
    public static class ObjInviter {
        public boolean display_score_in_menu;
        public boolean display_marketer_code;
        public String score_user_title;

        public static ObjInviter GetInviter(String settingsJson) {
            JSONObject inviter = new App_Setting(settingsJson).getSection("inviter");
            ObjInviter obj = new ObjInviter();
            // Missing keys give false and "", so the profile shows neither affiliate item unless
            // the settings turn it on.
            obj.display_score_in_menu = inviter.optBoolean("display_score_in_menu", false);
            obj.display_marketer_code = inviter.optBoolean("display_marketer_code", false);
            obj.score_user_title = inviter.optString("score_user_title", "");
            return obj;
        }
    }

    /** The customer's score and marketer code as the shop gave them. */
    public static class ObjMyScore {
        public String score;
        public String code;

        public static ObjMyScore GetMyscore(String json) {
            ObjMyScore obj = new ObjMyScore();
            try {
                JSONObject score = new JSONObject(json);
                obj.score = score.optString("score", "0");
                obj.code = score.optString("code", "");
            } catch (Exception e) {
                obj.score = "0";
                obj.code = "";
            }
            return obj;
        }
    }
}
