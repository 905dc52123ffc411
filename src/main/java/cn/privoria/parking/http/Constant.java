/*
 * Holds shared integer codes for payment channels, payment purposes and list screens, plus a few
 * settings kept as static fields.
 */
package cn.privoria.parking.http;

public class Constant {

	public static final int KEY_ZFQD_WX = 1;// 微信

	public static final int KEY_ZFQD_ZFB = 2;// 支付宝

	public static final int KEY_ZFQD_QB = 5;// 钱包

	public static final int KEY_ZFQD_YHQ = 11;// 优惠券，车位体验劵

	public static final int KEY_INSIDE_PAY_CODE = 3;// 小区内部停车支付

	public static final int KEY_PARKING_PAY_CODE = 4;// 路内停车支付

	public static final int KEY_MONTH_CARD_PAY_CODE = 6;// 月卡支付

	/**
	 * Unlike the codes above, this field and the next two are not final, so any code can change
	 * them at runtime as shared global state.
	 */
	public static int KEY_TENANTID = 2;

	public static int ANDROID_TYPE = 1;

	public static int WX_PAY_BACK_TYPE = 0;//微信支付返回标志

	public static final String TTS_APP_ID = "YOUR_TTS_APP_ID";  //语音合成 APP ID

	/**
	 * 月卡列表
	 */
	public static final int TYPE_YUEKA_LIST = 1;

	/**
	 * 缴费记录
	 */
	public static final int TYPE_HISTORY = 2;

	public final static int PAY_MODE = 1;//月卡支付1/路内停车2/小区缴费3/体验劵4/停车券5/优惠券6/私家车位
	public final static int PAY_TYPE = 1;//支付方式1/支付宝2/微信3/积分4/优惠券5/停车券
}
