/*
 * Fetches permission solutions from the server through a RequestSender, sending the cached version
 * and phone type id so the reply can be compared with the local copy. On success it stamps
 * SpecialPermissionManager.lastSolutionTime and rewrites the app name and package placeholders in
 * the reply. When the reply's version is higher than the version that was sent, it saves the reply
 * to the manager's cache and has the manager rebuild its solution map from that cache. A failed
 * request is only logged.
 */
package com.tencent.ngg.permission.specialpermission;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.ngg.api.permission.RequestCallback;
import com.tencent.ngg.api.permission.RequestSender;
import com.tencent.ngg.utils.ApplicationContextUtil;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.utils.RomInfo;
import com.tencent.ngg.wupdata.jce.GetPermissionSolutionRequest;
import com.tencent.ngg.wupdata.jce.GetPermissionSolutionResponse;
import com.tencent.ngg.wupdata.jce.PermissionSolution;

import java.util.ArrayList;

public class PermissionSolutionEngine implements RequestCallback {

    RequestSender sender;

    public PermissionSolutionEngine(RequestSender sender) {
        this.sender = sender;
    }

    public int requestSolutions() {
        Logger2.logInfoTagged(TAG, "GetPermissionSolutionEngine >> sendRequest..");
        GetPermissionSolutionRequest request = new GetPermissionSolutionRequest();

        // With a cache, the request carries its version and phoneTypeId; without one, those fields
        // keep the request class's own defaults.
        GetPermissionSolutionResponse cacheReponse = SpecialPermissionManager.getInstance().loadCachedSolutions();
        if (cacheReponse != null) {
            request.localVersion = cacheReponse.version;
            request.scene = 1;
            request.phoneTypeId = cacheReponse.phoneTypeId;
            Logger2.logInfoTagged(TAG, "GetPermissionSolutionEngine >> cache reponse not null. localVersion=" + request.localVersion + ", phoneTypeId=" + request.phoneTypeId);
        }

        // scene is set here whether or not a cache was found.
        request.scene = 1;
        // Returns the sender's result directly; the reply comes back later through onSucceed or
        // onFailed on this object.
        return this.sender.sendRequest(request, this);
    }

    @Override
    public void onSucceed(int seq, JceStruct request, JceStruct response) {
        // Stamped before any null check, so a null or unchanged reply still counts as a completed
        // fetch.
        SpecialPermissionManager.getInstance().lastSolutionTime = System.currentTimeMillis();
        GetPermissionSolutionResponse getPermissionSolutionResponse = (GetPermissionSolutionResponse) response;

        // Placeholders are rewritten before the version check, so this also runs on replies that
        // are not saved; it returns early on null.
        fillSolutionText(getPermissionSolutionResponse);
        // Compares against the localVersion taken from the cache in requestSolutions; e.g. cached
        // 5 and reply 6 saves and reloads, while reply 5 does not. loadSolutions reads the cache
        // again, so saving has to happen first.
        if (response != null && getPermissionSolutionResponse.version > ((GetPermissionSolutionRequest) request).localVersion) {
            Logger2.logInfoTagged(TAG, "reponse不为空，且版本号大于本地版本号，更新本地方案.");
            SpecialPermissionManager.getInstance().saveSolutions(getPermissionSolutionResponse);
            SpecialPermissionManager.getInstance().loadSolutions();
            RomInfo.getRomInfo();
        } else if (response != null) {
            // Per the log text, ret 1 means the server has no solution for this device model.
            if (getPermissionSolutionResponse.ret == 1) {
                Logger2.logErrorTagged(TAG, "云端无对应方案，当前机型未适配.");
                RomInfo.getRomInfo();
            } else {
                Logger2.logErrorTagged(TAG, "reponse不为空，但不更新方案. getPermissionSolutionResponse.ret=" + getPermissionSolutionResponse.ret + ". getPermissionSolutionResponse.version=" + getPermissionSolutionResponse.version);
            }
        } else {
            Logger2.logErrorTagged(TAG, "reponse为空，不更新方案. response=null");
        }
    }

    @Override
    public void onFailed(int seq, int errorCode, JceStruct request, JceStruct response) {
        Logger2.logErrorTagged(TAG, "GetPermissionSolutionEngine >> onRequestFailed. seq=" + seq + ". errorCode=" + errorCode);
    }


    /**
     * Edits the reply's solutions in place: each guide text line has "UniuniX" replaced by this
     * app's label, and each non-empty uri has "com.tencent.aimda" replaced by this app's package
     * name. If the package lookup fails, appName stays "" and the placeholder is simply removed.
     */
    private void fillSolutionText(GetPermissionSolutionResponse response){
        if(response == null){
            return;
        }

        PackageInfo pi = null;
        try {
            pi = ApplicationContextUtil.getContext().getPackageManager().getPackageInfo(ApplicationContextUtil.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appName ="";
        if(pi!=null)
            appName = pi.applicationInfo.loadLabel(ApplicationContextUtil.getContext().getPackageManager()).toString();

        for(PermissionSolution solution:response.solutions){
            ArrayList<String> guideText = solution.guideText;
            if(guideText!=null){
                for (int i=0;i<guideText.size();i++) {
                    // String.replace swaps every occurrence in the line, not just the first.
                    guideText.set(i, guideText.get(i).replace("UniuniX", appName));
                }

            }

            if(!TextUtils.isEmpty(solution.uri)){
                solution.uri = solution.uri.replace("com.tencent.aimda", ApplicationContextUtil.getContext().getPackageName());
            }

        }
    }
    private final static String TAG = "PermissionManager_GetPermissionSolutionEngine";

}
