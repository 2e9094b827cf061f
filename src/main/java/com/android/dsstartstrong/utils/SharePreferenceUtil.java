/*
 * Persists user, login, location, venue and settings values in the SharedPreferences held by
 * DongSportApp.mApp. Each setter puts one key on that editor and calls commit(), and each getter
 * reads the same key with a fixed default: "" for strings, false for most flags. Getters and
 * setters pair only through matching key strings, so changing a key on one side loses the stored
 * value. The city getters also write a default back on their first read.
 */
package com.android.dsstartstrong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.dsstartstrong.DongSportApp;

/**
 * 共享参数工具类<br>
 *
 */

public class SharePreferenceUtil {
    private boolean ZDRedPoint = false;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Public key names shared by the message, sound and head-display accessors below; any other
     * code reading or writing these settings must use the same strings.
     */
    public static final String MESSAGE_NOTIFY_KEY = "message_notify";
    public static final String MESSAGE_SOUND_KEY = "message_sound";
    public static final String SHOW_HEAD_KEY = "show_head";
    public static final String IsNewAndIsBind = "IsNewAndIsBind";

    /**
     * Takes the preferences and editor from the application object instead of opening them, so
     * DongSportApp.mApp must be set up before any instance is created.
     */
    public SharePreferenceUtil(Context context) {

        sp = DongSportApp.mApp.sp;

        editor = DongSportApp.mApp.edit;

    }

    public boolean isZDRedPoint() {
        // Reads the key "zdredpoint", not the ZDRedPoint field; returns false when the key was
        // never set.
        return sp.getBoolean("zdredpoint", false);
    }

    public void setZDRedPoint(boolean zDRedPoint) {
        editor.putBoolean("zdredpoint", zDRedPoint);
        // commit() writes synchronously on the calling thread, and every setter in this class does
        // the same.
        editor.commit();
    }



    public void setAppId(String value) {
        editor.putString("appid", value);
        editor.commit();
    }

    public String getAppId() {
        return sp.getString("appid", "");
    }

    public void setMyUserId(String MyUserId) {
        editor.putString("myUserId", MyUserId);
        editor.commit();
    }

    public String getMyUserId() {
        return sp.getString("myUserId", "");
    }

    public boolean hasNickAndhead() {
        // True only when user id, head icon and nickname are all non-empty; a key that was never
        // set reads as "" and so counts as missing.
        return !TextUtils.isEmpty(getMyUserId()) && !TextUtils.isEmpty(getHeadIcon()) && !TextUtils.isEmpty(getNick());
    }

    public void setChannelId(String ChannelId) {
        editor.putString("ChannelId", ChannelId);
        editor.commit();
    }

    public String getChannelId() {
        return sp.getString("ChannelId", "");
    }

    public void setSportName(String SportName) {
        editor.putString("SportName", SportName);
        editor.commit();
    }

    public String getSportName() {
        return sp.getString("SportName", "");
    }

    public void setGpsLat(String GpsLat) {
        editor.putString("GpsLat", GpsLat);
        editor.commit();
    }

    public String getGpsLat() {
        return sp.getString("GpsLat", "");
    }

    public void setGpsLon(String GpsLon) {
        editor.putString("GpsLon", GpsLon);
        editor.commit();
    }

    public String getGpsLon() {
        return sp.getString("GpsLon", "");
    }

    public void setCityID(String CityID) {
        editor.putString("CityID", CityID);
        editor.commit();
    }

    public String getCityID() {
        String cid = sp.getString("CityID", "");
        // On a fresh install, or when an empty value was stored, "10011" is written back and
        // returned, so later reads see a stored value. Example: before any write this returns
        // "10011"; after setCityID("20") it returns "20".
        if (TextUtils.isEmpty(cid)) {
            setCityID("10011");
            return "10011";
        }
        return sp.getString("CityID", "");
    }

    public void setCityName(String CityName) {
        editor.putString("CityName", CityName);
        editor.commit();
    }

    public String getCityName() {
        String cname = sp.getString("CityName", "");
        // Follows the same pattern as getCityID, with "北京" as the stored default.
        if (TextUtils.isEmpty(cname)) {
            setCityName("北京");
            return "北京";
        }
        return sp.getString("CityName", "");
    }

    public void setThirdLoginType(String ThirdLoginType) {
        editor.putString("ThirdLoginType", ThirdLoginType);
        editor.commit();
    }

    public String getThirdLoginType() {
        return sp.getString("ThirdLoginType", "");
    }

    public void setThirdLoginId(String ThirdLoginId) {
        editor.putString("ThirdLoginId", ThirdLoginId);
        editor.commit();
    }

    public String getThirdLoginId() {
        return sp.getString("ThirdLoginId", "");
    }

    public void setNick(String nick) {
        editor.putString("nick", nick);
        editor.commit();
    }

    public String getNick() {
        return sp.getString("nick", "");
    }

    public String getHeadIcon() {
        return sp.getString("headIcon", "");
    }

    public void setHeadIcon(String headIcon) {
        editor.putString("headIcon", headIcon);
        editor.commit();
    }

    // 标识
    public void setTag(String tag) {
        editor.putString("tag", tag);
        editor.commit();
    }

    // 标识
    public String getTag() {
        return sp.getString("tag", "");
    }

    public boolean getMsgNotify() {
        return sp.getBoolean(MESSAGE_NOTIFY_KEY, false);
    }

    public void setMsgNotify(boolean isChecked) {
        editor.putBoolean(MESSAGE_NOTIFY_KEY, isChecked);
        editor.commit();
    }

    public boolean getMsgSound() {
        // Defaults to true, unlike the notify flag, so sound counts as on until it is turned off.
        return sp.getBoolean(MESSAGE_SOUND_KEY, true);
    }

    public void setMsgSound(boolean isChecked) {
        editor.putBoolean(MESSAGE_SOUND_KEY, isChecked);
        editor.commit();
    }

    public boolean getShowHead() {
        // Defaults to true, so the head is shown until this is set to false.
        return sp.getBoolean(SHOW_HEAD_KEY, true);
    }

    public void setShowHead(boolean isChecked) {
        editor.putBoolean(SHOW_HEAD_KEY, isChecked);
        editor.commit();
    }
    public boolean getIsNewAndIsBind() {
        return sp.getBoolean(IsNewAndIsBind, false);
    }
    public void setIsNewAndIsBind(boolean isChecked) {
        editor.putBoolean(IsNewAndIsBind, isChecked);
        editor.commit();
    }

    /**
     * 是否设置头像
     *
     * @param b
     */
    public void isSetHead(boolean b) {
        // Stores the flag under the key "isSet", which getIsSetHead reads back; unset reads as
        // false.
        editor.putBoolean("isSet", b);
        editor.commit();
    }

    public boolean getIsSetHead() {
        return sp.getBoolean("isSet", false);
    }

    /**
     * 是否设置球场
     *
     * @param b
     */
    public void isShowField(boolean b) {
        // Stores the flag under the key "isShowField", which getIsShowField reads back; unset
        // reads as false.
        editor.putBoolean("isShowField", b);
        editor.commit();
    }

    public boolean getIsShowField() {
        return sp.getBoolean("isShowField", false);
    }

    public int getFaceEffect() {
        // Defaults to 1 when nothing is stored; setFaceEffect keeps every stored value within
        // 0–11.
        return sp.getInt("face_effects", 1);
    }

    public void setFaceEffect(int n) {
        // Values outside 0–11 are stored as 1. For example, 12 or -1 becomes 1, while 0 and 11 are
        // kept.
        if (n < 0 || n > 11) {
            n = 1;
        }
        editor.putInt("face_effects", n);
        editor.commit();
    }

    // 约伴场馆
    public void setYueVeneuId(String YueVeneuId) {
        // The four YueVeneu keys are written independently, so a caller changing the venue must
        // set each one, or the getters will mix old and new values.
        editor.putString("YueVeneuId", YueVeneuId);
        editor.commit();
    }

    public String getYueVeneuId() {
        return sp.getString("YueVeneuId", "");
    }

    public void setYueVeneuName(String YueVeneuName) {
        editor.putString("YueVeneuName", YueVeneuName);
        editor.commit();
    }

    public String getYueVeneuName() {
        return sp.getString("YueVeneuName", "");
    }

    public void setYueVeneuAddress(String YueVeneuAddress) {
        editor.putString("YueVeneuAddress", YueVeneuAddress);
        editor.commit();
    }

    public String getYueVeneuAddress() {
        return sp.getString("YueVeneuAddress", "");
    }

    public void setYueVeneuDistance(String YueVeneuDistance) {
        editor.putString("YueVeneuDistance", YueVeneuDistance);
        editor.commit();
    }

    public String getYueVeneuDistance() {
        return sp.getString("YueVeneuDistance", "");
    }
}
