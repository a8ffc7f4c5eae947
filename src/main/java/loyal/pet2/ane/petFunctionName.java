/*
 * Names under which ExtensionContext.getFunctions registers the game functions; the game calls
 * each function by this name.
 */
package loyal.pet2.ane;

/**
 * Each string is the exact key the game passes, so changing a value here breaks calls unless the
 * game side changes too; routesAllEighteenNames in ExtensionTest checks all eighteen keys against
 * their function classes.
 */
public class petFunctionName {
    public static final String Cmd_InitSDK = "InitSDK";
    public static final String Cmd_GetChanelStr = "GetChanelStr";
    public static final String Cmd_Login = "Login";
    public static final String Cmd_Logout = "Logout";
    public static final String Cmd_AccountSwitch = "AccountSwitch";
    public static final String Cmd_SubmitExtendData = "SubmitExtendData";
    public static final String Cmd_Pay = "Pay";
    public static final String Cmd_ResetPay = "ResetPay";
    public static final String Cmd_ShowFloatButton = "ShowFloatButton";
    public static final String Cmd_GetAnnouncementInfo = "GetAnnouncementInfo";
    public static final String Cmd_Openweb = "Openweb";
    public static final String Cmd_ExitSDK = "ExitSDK";
    public static final String Cmd_ForceExit = "ForceExit";
    /**
     * UmengManualUpdate and UmengShowUpdateDialog give the game the same answer, an
     * SDK_UmengHasNoUpdate event, because the dialog function hands its call to the manual-update
     * function.
     */
    public static final String Cmd_UmengManualUpdate = "UmengManualUpdate";
    public static final String Cmd_UmengShowUpdateDialog = "UmengShowUpdateDialog";
    public static final String Cmd_RealNameRegister = "RealNameRegister";
    public static final String Cmd_AntiAddictionQuery = "AntiAddictionQuery";
    public static final String Cmd_LogMasgeForAS = "LogMasgeForAS";
}
