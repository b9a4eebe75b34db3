package com.example.eschool.eschoolgrades;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;

import com.example.eschool.eschoolgrades.AppUtils.CONSTANTS;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionsActivity extends AppCompatActivity implements CustomDialogInterface  {
    private List<Integer> permissionStatus=new ArrayList<>();
    private List<String> listPermissionsNeeded=new ArrayList<>();
    private List<String> tempPermissionsNeeded=new ArrayList<>();

    /**
     * Method used to check if current device is GSM-type or not
     */
    @SuppressLint("NewApi")
    protected boolean checkGSMPhoneType(){
        boolean isGsm=false;
        TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Every phone type other than GSM, including CDMA and none, is refused and leads to a
        // dialog that closes the app.
        if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM) {
            createAlertDialog("This device does not support this application (no GSM card)", CONSTANTS.DIALOG_TYPE.GSM,false,-1);
        }else{
            isGsm=true;
        }
        return isGsm;
    }

    /**
     * Method used to check airplane mode status
     */
    protected boolean checkAirPlaneMode(){
        boolean allowed=true;
        if(isAirPlaneMode()){
            createAlertDialog("Turn off 'airplane mode' to continue", CONSTANTS.DIALOG_TYPE.airPlaneMode,true,-1);
            allowed=false;
        }
        return allowed;
    }

    /**
     * Method used to check airpane mode for current used android version
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private boolean isAirPlaneMode(){
        // Starts as true and changes only when the setting reads 0. The default of 0 passed to
        // getInt means a missing setting reads as airplane mode off.
        boolean airPlaneModeOn=true;
        // Before API 17 the airplane setting was read from Settings.System; the Settings.Global
        // constant is used for the key name in both branches.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.System.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {
                airPlaneModeOn=false;
            }
        }else{
            if (Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 0) {
                airPlaneModeOn=false;
            }
        }
        return airPlaneModeOn;
    }

    /**
     * Method called to open setting for airplane mode
     */
    private void openAirPlaneModeSettings(){
        Intent airPlaneModeIntent=new Intent();
        airPlaneModeIntent.setAction(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        startActivityForResult(airPlaneModeIntent, 102);
    }

    /**
     * Method called to check result when visiting airplane mode setting
     */
    protected void  onAirPlaneModeSettingResult(boolean closeApp){
        if(closeApp){
            createAlertDialog("Application will close since 'AirPlane mode' is enabled", CONSTANTS.DIALOG_TYPE.forceClose,false,-1);
        }
    }

    /**
     * Method checks mobile data for smartphone
     */
    protected boolean checkMobileData(){
        boolean allowed=true;
        if(!isMobileDataEnabled()){
            createAlertDialog("You need to enable mobile data service", CONSTANTS.DIALOG_TYPE.mobileData,true,-1);
            allowed=false;
        }
        return allowed;
    }

    /**
     * Method checks if mobile data for smartphone is enabled, via reflection
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private boolean isMobileDataEnabled(){
        boolean mobileDataEnabled = true; // Assume enabled when it can't be read
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        try {
            // getMobileDataEnabled is a hidden ConnectivityManager method reached by reflection.
            // Any failure, including a missing or blocked method, leaves the result true, so a
            // state that can't be read does not close the app.
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mobileDataEnabled;
    }

    /**
     * Method used to open mobile setting
     */
    @SuppressLint("NewApi")
    private void openMobileSetting(){
        Intent mobileDataIntent=new Intent();
        // Opens a fixed Settings activity by class name instead of a public action; when that
        // activity is missing on the device, the public data roaming settings action is used.
        mobileDataIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
        try {
            startActivityForResult(mobileDataIntent, 101);
        } catch (ActivityNotFoundException e) {
            startActivityForResult(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), 101);
        }
    }

    /**
     * Method called to check result after visiting mobile network setting
     */
    protected void onMobileDataSettingResult(boolean mobileDataEnabled){

        if(!mobileDataEnabled){
            createAlertDialog("Application will close since 'MobileData' is disabled", CONSTANTS.DIALOG_TYPE.forceClose,false,-1);
        }
    }

    /**
     * Method finishes the activity and kills the application process
     */
    private void killAllApplicationProcessAndClose(){
        finish();
        // finish() alone would leave the process alive; killing our own pid ends the whole
        // application, not just this activity.
        Process.killProcess(Process.myPid());
    }

    /**
     * Method is called when an activity that was opened returns with either ok- or cancel (back button) response code
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 101 and 102 must match those passed to startActivityForResult in
        // openMobileSetting and openAirPlaneModeSettings. The state is read again on return
        // because the user may not have changed it.
        switch (requestCode) {
            case 101:
                onMobileDataSettingResult(isMobileDataEnabled());
                break;
            case 102:
                onAirPlaneModeSettingResult(isAirPlaneMode());
                break;
        }
    }

    public PermissionsActivity(){
        tempPermissionsNeeded=new ArrayList<>();
    }

    /**
     * The status is read when the permission is added, so a later grant is not seen unless the
     * permission is added again.
     */
    protected void addApplicationPermission(String permissionName) {
        int requestedPermission= ContextCompat.checkSelfPermission(this,permissionName);
        tempPermissionsNeeded.add(permissionName);
        permissionStatus.add(requestedPermission);
    }


    protected void addMultipleApplicationPermissions(List<String> permissions){
        String permissionName;int requestedPermission;
        int i=0;
        while(i<permissions.size()){
            permissionName=permissions.get(i);
            requestedPermission= ContextCompat.checkSelfPermission(this,permissionName);
            tempPermissionsNeeded.add(permissionName);
            permissionStatus.add(requestedPermission);
            i++;
        }
    }

    protected void checkAllPermissionsGranted(){
        if(!isPermissionsEnabled()){
            // Request code 10001 is not checked in onRequestPermissionsResult, so any permission
            // result is handled the same way.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 10001);
        }else{
            allPermissionsGranted();
        }
    }

    /**
     * Method adds every permission that is not granted to listPermissionsNeeded
     * and returns true if no permission is missing
     */
    private boolean isPermissionsEnabled(){
        // Appends to listPermissionsNeeded without clearing it first, so every call adds the
        // missing names again; a name missing on two calls appears twice. Index i links
        // permissionStatus to tempPermissionsNeeded, so both lists must grow in step.
        for(int i=0;i<permissionStatus.size();i++){
            int permission= permissionStatus.get(i);
            if(permission!=PackageManager.PERMISSION_GRANTED){
                listPermissionsNeeded.add(tempPermissionsNeeded.get(i));
            }
        }
        return listPermissionsNeeded.isEmpty();
    }

    /**
     * Method handles sending user to application permission setting
     */
    private void openPermissionSettings(){
        Intent settingsIntent=new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        settingsIntent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(settingsIntent);
    }

    /**
     * Method closes the application if permissions are still missing
     */
    private void onPermissionsSettingResult(){
        // The statuses checked here are the ones recorded when permissions were added, not fresh
        // values, so a permission granted since then still counts as missing.
        if(!isPermissionsEnabled()){
            createAlertDialog("Some important permissions are disable. Application will close, since it will not work properly", CONSTANTS.DIALOG_TYPE.forceClose,false,-1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the first denied permission. Once shouldShowRequestPermissionRationale is false
        // the system dialog no longer appears, so the user is told to open the app settings
        // instead.
        if(permissions.length==0 || grantResults.length==0){
            return;
        }
        for(int i=0;i<permissions.length;i++){
            if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                if(checkRationalePermission(permissions[i])){
                    onPermissionsSettingResult();
                }else{
                    createAlertDialog(getPermissionMessageByType(permissions[i]), CONSTANTS.DIALOG_TYPE.applicationPermissions,false,-1);
                }
                // One dialog per result; allPermissionsGranted is reached only when every entry in
                // grantResults is granted; empty result arrays count as a cancelled request.
                return;
            }
        }
        allPermissionsGranted();
    }

    /**
     * Hook for subclasses; runs once every recorded permission is granted, either straight away or
     * after the request dialog.
     */
    protected void allPermissionsGranted(){

    }

    /**
     * Method checks if a rationale should be shown for a permission
     */
    @SuppressLint("NewApi")
    private boolean checkRationalePermission(String permission){
        return shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Method is called to return message based on the type of permission
     */
    private String getPermissionMessageByType(String permission){
        // Default text for any permission not matched below; each read/write or coarse/fine pair
        // shares one message.
        String message="Enable needed permissions to activate application";
        switch(permission){
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                message="Enable 'Storage' permission to activate application";
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                message="Enable 'Location' permission to activate application";
                break;
            case Manifest.permission.ACCESS_NETWORK_STATE:
                message="Enable 'Network' permission to activate application";
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Method created to create custom dialog
     */
    public void createAlertDialog(String dialogMessage, CONSTANTS.DIALOG_TYPE dialogType, boolean showCancelBtn,int id){
        ContentValues dialogValues=new ContentValues();
        dialogValues.put("dialogHasTitle",false);
        dialogValues.put("dialogMessage",dialogMessage);
        dialogValues.put("dialogTitle","Logout message");
        // The id is passed to CustomDialog unchanged; every call in this class passes -1. The
        // title entry is stored, but dialogHasTitle is false.
        CustomDialog customDialog=new CustomDialog(this,dialogValues,dialogType,showCancelBtn,id);
        customDialog.show();
    }

    @Override
    public void yesDialogPressed(CustomDialog customDialog) {
        // A dialog's tag is the dialogType given to createAlertDialog. GSM and forceClose dialogs
        // are created without a cancel button, so Yes is the only way out, and Yes ends the app.
        switch(customDialog.getTag()){
            case mobileData:
                openMobileSetting();
                customDialog.dismiss();
                break;
            case airPlaneMode:
                openAirPlaneModeSettings();
                customDialog.dismiss();
                break;
            case applicationPermissions:
                // The settings screen is started in a new task before the process is killed, so it
                // stays open after this app is closed.
                openPermissionSettings();
                killAllApplicationProcessAndClose();
                break;
            case GSM:
            case forceClose:
                killAllApplicationProcessAndClose();
                break;
        }
    }

    @Override
    public void noDialogPressed(CustomDialog customDialog) {
        // Refusing any of the checks this class makes ends the application; only dialog types not
        // listed here are simply dismissed.
        switch(customDialog.getTag()){
            case mobileData:
            case airPlaneMode:
            case applicationPermissions:
            case GSM:
            case forceClose:
                killAllApplicationProcessAndClose();
                break;
            default:
                customDialog.dismiss();
                break;
        }
    }

    /**
     * Method checks if GPS is enabled
     */
    protected boolean checkGpsEnabled(){
        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        try {
            // Any exception from the location service is ignored and the result stays false, which
            // counts as GPS disabled.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}
        return gps_enabled;
    }
}
