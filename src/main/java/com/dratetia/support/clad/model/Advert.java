/*
 * Holds one advert as sent by the ad backend, together with client-side runtime state. It carries
 * display fields, lists of tracking URLs for show, click, download and install events, and an
 * optional supplier advert whose macro tags and duplicate-report flag steer click handling. Some
 * values exist in two spellings (imgURL/imgUrl, openURL/openUrl); the getters prefer the
 * upper-case field and fall back to the other when it is empty. Runtime state lives in the na_
 * fields: a status bit set and an accumulated display time that decides when the advert should be
 * requested again.
 */
package com.dratetia.support.clad.model;

import android.text.TextUtils;

import com.dratetia.support.clad.AdManager;

import java.util.List;

public class Advert {

    /**
     * Bit values; ENABLE_SHOW and ENABLE_CLICK are the flags that isHadShow and isHasClick test
     * against na_status.
     */
    public static final int LOADING = 1;
    public static final int FAIL = 1 << 1;
    public static final int ENABLE_SHOW = 1;
    public static final int ENABLE_CLICK = 1 << 1;
    String name;
    private String type;
    String extraTitle;
    public String title;
    int imgType;
    String imgURL;
    String imgUrl;
    String extraLogo;
    String jscript;
    String displayType;

    private String openURL;
    String jscript2;
    int jscriptType;
    String text;
    String adLogo; // 广告角标
    String ad_source_mark;
    String message;
    String expired_time;
    String update_time;
    int status;
    public int dspId;
    List<String> showUrls;

    //点击上报地址
    List<String> clickUrls;
    List<String> imgUrls; //多图的url合集

    List<Advert> ext_adverts;
    String deepLink;

    String showURL;
    private String openUrl;
    public int render;
    int reqTimes;
    int zoneid;
    int imgHeight;
    int imgWidth;
    String macroOpenTag;    //宏标签 左
    String macroCloseTag;     //宏标签 右

    /**
     * Nested advert; AdUrlUtil reads its macro tags, open URL, click URLs and the dwsUrls, dweUrls
     * and instUrls lists, and isHasClick reads its duplicateReportAllowed.
     */
    Advert supplierAdvert;
    int duplicateReportAllowed; // 0 不允许，1 允许
    private String openURLType;

    /* 允许点击后重复点击  */

    public boolean isHasClick() {
        // If the supplier allows duplicate reports (value 1), the advert never counts as clicked,
        // so the click can be reported again. Any other value leaves the ENABLE_CLICK bit to
        // decide: with no supplier and na_status 3 the result is true, and with na_status 1 it is
        // false.
        if (supplierAdvert != null)
            if (supplierAdvert.getDuplicateReportAllowed() == 1) {
                return false;
            }
        return (na_status & ENABLE_CLICK) == ENABLE_CLICK;
    }

    public int getDuplicateReportAllowed() {
        return duplicateReportAllowed;
    }

    public void setDuplicateReportAllowed(int duplicateReportAllowed) {
        this.duplicateReportAllowed = duplicateReportAllowed;
    }

    public Advert getSupplierAdvert() {
        return supplierAdvert;
    }

    public void setSupplierAdvert(Advert supplierAdvert) {
        this.supplierAdvert = supplierAdvert;
    }

    public String getOpenURLType() {
        return openURLType;
    }

    public void setOpenURLType(String openURLType) {
        this.openURLType = openURLType;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    /**
     * On the supplier advert, AdUrlUtil.replaceClickIdMacros rewrites dwsUrls, dweUrls and
     * instUrls in place; dplinkUrls is left alone.
     */
    public List<String> dweUrls;
    public List<String> dwsUrls;
    public List<String> instUrls;
    public List<String> dplinkUrls;
    public String userAgent;

    int na_reqStatus; //当前的加载状态  0 1 2 分别为：空闲，加载中，加载失败
    long na_show_time;//所显示的时间，要和配置项中的时间做计算
    /**
     * Bit set built from ENABLE_SHOW and ENABLE_CLICK; setNa_status only ever adds bits to it.
     */
    int na_status; //是否可以点击，是否可以展示

    public int getReqTimes() {
        return reqTimes;
    }

    public void setReqTimes(int times) {
        reqTimes = times;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getMacroOpenTag() {
        return macroOpenTag;
    }

    public void setMacroOpenTag(String macroOpenTag) {
        this.macroOpenTag = macroOpenTag;
    }

    public String getMacroCloseTag() {
        return macroCloseTag;
    }

    public void setMacroCloseTag(String macroCloseTag) {
        this.macroCloseTag = macroCloseTag;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    /**
     * 增加时间
     */
    public void addShowTime(long time) {
        // Adds to the running display time. The unit must match the cl_msg_show_time config value
        // that isTimeEnough and isNeedReqAd compare it with.
        na_show_time += time;
    }

    public long getNa_show_time() {
        return na_show_time;
    }

    /**
     * 判断当前时间是否足够向后台请求广告
     */
    public boolean isTimeEnough() {
        // The comparison is strict, so a show time equal to the configured value is not yet
        // enough. Unlike isNeedReqAd, this check leaves the counter untouched.
        long mRougeTime = AdManager.getInstance().getConfigLong("cl_msg_show_time");
        return na_show_time > mRougeTime ? true : false;
    }

    /**
     * 设置广告状态
     */
    public void setNa_status(int status) {
        // ORs the given bits in rather than replacing the value. Calling it with ENABLE_SHOW and
        // then ENABLE_CLICK leaves na_status at 3, and no method in this class clears a bit.
        na_status |= status;
    }

    /**
     * 广告是否已展示
     */
    public boolean isHadShow() {
        return (na_status & ENABLE_SHOW) == ENABLE_SHOW;
    }

    /**
     * 判断是否需要再请求广告
     */
    public boolean isNeedReqAd() {
        // A negative zone id turns refreshing off. Otherwise, once the accumulated time exceeds
        // the configured threshold, the counter restarts at zero and true is returned. So two
        // calls in a row after the threshold give true and then false.
        if (zoneid < 0) {
            return false;
        } else if (na_show_time > AdManager.getInstance().getConfigLong("cl_msg_show_time")) {
            na_show_time = 0;
            return true;
        } else {
            return false;
        }
    }

    public String getShowURL() {
        return showURL;
    }

    public void setShowURL(String showURL) {
        this.showURL = showURL;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public int getZoneid() {
        return zoneid;
    }

    public void setZoneid(int zoneid) {
        this.zoneid = zoneid;
    }

    public int getRender() {
        return render;
    }

    public void setRender(int render) {
        this.render = render;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getImgURL() {
        // Prefers imgURL; a null or empty imgURL falls back to imgUrl, which may itself be null.
        return TextUtils.isEmpty(imgURL) ? imgUrl : imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getExtraLogo() {
        return extraLogo;
    }

    public void setExtraLogo(String extraLogo) {
        this.extraLogo = extraLogo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenURL() {
        // Prefers openURL and falls back to openUrl when openURL is null or empty.
        // AdUrlUtil.replaceTouchMacros writes both spellings for this reason.
        return TextUtils.isEmpty(openURL) ? openUrl : openURL;
    }

    public void setOpenURL(String openURL) {
        this.openURL = openURL;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public List<String> getShowUrls() {
        return showUrls;
    }

    public void setShowUrls(List<String> showUrls) {
        this.showUrls = showUrls;
    }

    public List<Advert> getExt_adverts() {
        return ext_adverts;
    }

    public void setExt_adverts(List<Advert> ext_adverts) {
        this.ext_adverts = ext_adverts;
    }

    public String getJscript() {
        return jscript;
    }

    public void setJscript(String jscript) {
        this.jscript = jscript;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getJscript2() {
        return jscript2;
    }

    public void setJscript2(String jscript2) {
        this.jscript2 = jscript2;
    }

    public int getJscriptType() {
        return jscriptType;
    }

    public void setJscriptType(int jscriptType) {
        this.jscriptType = jscriptType;
    }

    public String getAd_source_mark() {
        return ad_source_mark;
    }

    public void setAd_source_mark(String ad_source_mark) {
        this.ad_source_mark = ad_source_mark;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getExtraTitle() {
        return extraTitle;
    }

    public void setExtraTitle(String extraTitle) {
        this.extraTitle = extraTitle;
    }

    public String getReportShowPercent() {
        return reportShowPercent;
    }

    public void setReportShowPercent(String reportShowPercent) {
        this.reportShowPercent = reportShowPercent;
    }

    String reportShowPercent;
}
