/*
 * One static entry point per backend method. Each passes the caller's json unchanged to
 * AnsynHttpRequest.post, with a method name equal to its own name, and the caller's loadId flows
 * back in onSuccessHttp or onFailureHttp. None adds logic of its own, so a new backend method
 * needs only another method of the same shape.
 */
package cn.privoria.parking.http;

import com.lidroid.xutils.HttpUtils;

import org.json.JSONObject;

/**
 * 后台接口：每个方法把 json POST 到与方法同名的接口，结果按 loadId 回调给 callBack
 */
public class HttpMethod {

    /**
     * The HttpUtils passed in carries the request. Callers pass their own instance, as MapFragment
     * passes its inherited httpUtils.
     */
    public static void AppUseIsOpenAutoPay(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUseIsOpenAutoPay", json, callBack, loadId);
    }

    public static void AppUseIsOpenStanderCar(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUseIsOpenStanderCar", json, callBack, loadId);
    }

    public static void AppUserAdvertising(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUserAdvertising", json, callBack, loadId);
    }

    public static void AppUserAliPayReCharge(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUserAliPayReCharge", json, callBack, loadId);
    }

    public static void AppUserBalancesReChargeList(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUserBalancesReChargeList", json, callBack, loadId);
    }

    public static void AppUserSubmite(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUserSubmite", json, callBack, loadId);
    }

    public static void AppUserUpdateAge(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUserUpdateAge", json, callBack, loadId);
    }

    public static void AppUserUpdateHead(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUserUpdateHead", json, callBack, loadId);
    }

    public static void AppUserUpdateName(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUserUpdateName", json, callBack, loadId);
    }

    public static void AppUserUpdateSex(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUserUpdateSex", json, callBack, loadId);
    }

    public static void AppUserWeChatPayReCharge(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUserWeChatPayReCharge", json, callBack, loadId);
    }

    public static void AppUsergetAddCars(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUsergetAddCars", json, callBack, loadId);
    }

    public static void AppUsergetBillRecords(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUsergetBillRecords", json, callBack, loadId);
    }

    public static void AppUsergetCarLists(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUsergetCarLists", json, callBack, loadId);
    }

    public static void AppUsergetDeleteCars(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUsergetDeleteCars", json, callBack, loadId);
    }

    public static void AppUsergetOrderRecordsByCompany(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUsergetOrderRecordsByCompany", json, callBack, loadId);
    }

    public static void AppUsergetTotalBalances(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUsergetTotalBalances", json, callBack, loadId);
    }

    /**
     * Like every method here, the json sent gains authKey, appType and version when they are
     * absent.
     */
    public static void AutoLogins(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AutoLogins", json, callBack, loadId);
    }

    public static void CarVehiclecard(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "CarVehiclecard", json, callBack, loadId);
    }

    public static void CarVehiclecard2(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "CarVehiclecard2", json, callBack, loadId);
    }

    public static void GainLoginPassCodes(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "GainLoginPassCodes", json, callBack, loadId);
    }

    public static void GetParkRecordImage(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "GetParkRecordImage", json, callBack, loadId);
    }

    public static void GetUserMember(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "GetUserMember", json, callBack, loadId);
    }

    public static void MonyPay(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "MonyPay", json, callBack, loadId);
    }

    public static void PassCodeLogins(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "PassCodeLogins", json, callBack, loadId);
    }

    public static void UpdateLoginPassword(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "UpdateLoginPassword", json, callBack, loadId);
    }

    public static void Verificationcodelogin(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "Verificationcodelogin", json, callBack, loadId);
    }

    public static void carPayRecord(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "carPayRecord", json, callBack, loadId);
    }

    public static void checkVersion(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "checkVersion", json, callBack, loadId);
    }

    public static void deleteOrder(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "deleteOrder", json, callBack, loadId);
    }

    public static void findGarageList(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "findGarageList", json, callBack, loadId);
    }

    /**
     * Used by MapFragment with loadId 262, sending cczbjd and cczbwd inside a "parameter" object.
     */
    public static void findGarageMap(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "findGarageMap", json, callBack, loadId);
    }

    public static void findLicensePlate(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "findLicensePlate", json, callBack, loadId);
    }

    public static void findParkingOrderByCompany(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "findParkingOrderByCompany", json, callBack, loadId);
    }

    public static void findParkingOrderMoney(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "findParkingOrderMoney", json, callBack, loadId);
    }

    public static void findPaymentInfoById(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "findPaymentInfoById", json, callBack, loadId);
    }

    public static void findPaymentRecord(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "findPaymentRecord", json, callBack, loadId);
    }

    public static void getDiscountPrice(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "getDiscountPrice", json, callBack, loadId);
    }

    public static void getFindApp(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "getFindApp", json, callBack, loadId);
    }

    public static void getGarageInfo(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "getGarageInfo", json, callBack, loadId);
    }

    public static void getMyInviteCode(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "getMyInviteCode", json, callBack, loadId);
    }

    public static void getMyInviteRcord(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "getMyInviteRcord", json, callBack, loadId);
    }

    public static void getTuXingYanZhengMa(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "getTuXingYanZhengMa", json, callBack, loadId);
    }

    public static void getYQM(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "getYQM", json, callBack, loadId);
    }

    public static void hphmkParkingOrderPay(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "hphmkParkingOrderPay", json, callBack, loadId);
    }

    public static void parkingOrderPay(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "parkingOrderPay", json, callBack, loadId);
    }

    public static void postCommitFaPiaoData(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postCommitFaPiaoData", json, callBack, loadId);
    }

    public static void postFPData(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postFPData", json, callBack, loadId);
    }

    public static void postFaPiaoHistoryData(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postFaPiaoHistoryData", json, callBack, loadId);
    }

    public static void postFaPiaoHistoryDetails(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postFaPiaoHistoryDetails", json, callBack, loadId);
    }

    public static void postFaPiaoQuota(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postFaPiaoQuota", json, callBack, loadId);
    }

    public static void postMonthCardAndMyCarData(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postMonthCardAndMyCarData", json, callBack, loadId);
    }

    public static void postMonthCardData(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postMonthCardData", json, callBack, loadId);
    }

    public static void postMonthCardHistoryData(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postMonthCardHistoryData", json, callBack, loadId);
    }

    public static void postMonthCardZhiFuData(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postMonthCardZhiFuData", json, callBack, loadId);
    }

    public static void postMsgSysData(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postMsgSysData", json, callBack, loadId);
    }

    public static void postMyNewsData(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "postMyNewsData", json, callBack, loadId);
    }

    public static void vehicleCardInfo(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "vehicleCardInfo", json, callBack, loadId);
    }

    public static void getUserCoupons(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "getUserCoupons", json, callBack, loadId);
    }

    /**
     * The method name string must match the backend method exactly, including case, because it is
     * appended to the server URL as is.
     */
    public static void AppUsergetStopingCars(HttpUtils httpUtils, JSONObject json, ObserverCallBack callBack, int loadId) {
        AnsynHttpRequest.post(httpUtils, "AppUsergetStopingCars", json, callBack, loadId);
    }
}
