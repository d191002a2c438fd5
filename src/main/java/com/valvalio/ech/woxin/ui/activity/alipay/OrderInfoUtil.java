package com.valvalio.ech.woxin.ui.activity.alipay;

/**
 * Builds the order text of an Alipay payment (the key="value" pairs joined by &) that is then
 * signed and handed to PayTask.
 */
public class OrderInfoUtil {

	/**
	 * @param partner partner id
	 * @param sellerId seller account
	 * @param outTradeNo the shop's order number
	 * @param subject order title
	 * @param body order description
	 * @param totalFee amount in yuan
	 * @param notifyUrl address the payment server notifies
	 * @param charset the page's charset; utf-8 when empty
	 */
	public static String getOrderInfo(String partner, String sellerId, String outTradeNo, String subject,
			String body, String totalFee, String notifyUrl, String charset) {
		StringBuilder order = new StringBuilder();
		order.append("partner=\"").append(partner).append("\"");
		order.append("&seller_id=\"").append(sellerId).append("\"");
		order.append("&out_trade_no=\"").append(outTradeNo).append("\"");
		order.append("&subject=\"").append(subject).append("\"");
		order.append("&body=\"").append(body).append("\"");
		order.append("&total_fee=\"").append(totalFee).append("\"");
		order.append("&notify_url=\"").append(notifyUrl).append("\"");
		order.append("&service=\"mobile.securitypay.pay\"");
		order.append("&payment_type=\"1\"");
		order.append("&_input_charset=\"")
				.append(charset == null || charset.length() == 0 ? "utf-8" : charset).append("\"");
		order.append("&it_b_pay=\"30m\"");
		return order.toString();
	}

	/** The sign type pair appended after the signature. */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
