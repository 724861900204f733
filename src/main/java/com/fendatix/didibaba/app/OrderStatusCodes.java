/*
 * Constant tables and lookups that turn order and invoice status codes, sent as numeric strings,
 * into Chinese display labels; the two lookups are independent and share no state.
 */
package com.fendatix.didibaba.app;

public class OrderStatusCodes {
	public static final String CODE_WAITING_PICKUP="0";
	public static final String CODE_PICKED_UP="1";
	public static final String CODE_RETURNED="2";
	public static final String CODE_CANCELLED="3";
	public static final String CODE_COMPLETED="4";
	public static final String CODE_PENDING="5";
	public static final String CODE_VOIDED="6";

	public static final String TEXT_WAITING_PICKUP="待取车";
	public static final String TEXT_PICKED_UP="已取车";
	public static final String TEXT_RETURNED="已还车";
	public static final String TEXT_CANCELLED="已取消";
	public static final String TEXT_COMPLETED="已完成";
	public static final String TEXT_PENDING="待处理";
	public static final String TEXT_VOIDED="已作废";

	public static final short MODE_NONE=0;
	public static final short MODE_FIRST=1;
	public static final short MODE_SECOND=2;

	/**
	 * Maps codes "0" through "6" to their label, so "2" gives TEXT_RETURNED; any other code yields
	 * the empty string, and a null code throws NullPointerException because a String switch calls
	 * hashCode on it.
	 */
	public static String getStatusText(String code){
		String value="";
		switch (code){
			case OrderStatusCodes.CODE_WAITING_PICKUP:
				value=OrderStatusCodes.TEXT_WAITING_PICKUP;
				break;
			case OrderStatusCodes.CODE_PICKED_UP:
				value=OrderStatusCodes.TEXT_PICKED_UP;
				break;
			case OrderStatusCodes.CODE_RETURNED:
				value=OrderStatusCodes.TEXT_RETURNED;
				break;
			case OrderStatusCodes.CODE_CANCELLED:
				value=OrderStatusCodes.TEXT_CANCELLED;
				break;
			case OrderStatusCodes.CODE_COMPLETED:
				value=OrderStatusCodes.TEXT_COMPLETED;
				break;
			case OrderStatusCodes.CODE_PENDING:
				value=OrderStatusCodes.TEXT_PENDING;
				break;
			case OrderStatusCodes.CODE_VOIDED:
				value=OrderStatusCodes.TEXT_VOIDED;
				break;
		}
		return value;
	}
	/**
	 * Invoice codes "0" through "4" use their own label set; unrecognised codes return "--" rather
	 * than an empty string, and a null code again throws NullPointerException.
	 */
	public static String getInvoiceStatusText(String code){
		String status="--";
		switch (code){
			case "0":
				status="待审核";
				break;
			case "1":
				status="已审核待开票";
				break;
			case "2":
				status="已开发票";
				break;
			case "3":
				status="审核未通过";
				break;
			case "4":
				status="取消";
				break;
		}
		return status;
	}
}
