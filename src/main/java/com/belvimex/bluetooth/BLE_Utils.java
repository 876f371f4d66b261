/*
 * Shared constants: int selectors for the frame type given to BLE_SendData.sendData, and string
 * keys for the Intent extras that BLE_GetData broadcasts.
 */
package com.belvimex.bluetooth;

public class BLE_Utils
{
	/**接收数据的类型*/
	public static final int DATA_BATTERY = 0;
	/**
	 * Each value picks a case in sendData; DATA_BATTERY and DATA_TIME_OR_TEMP yield a bare frame
	 * with no checksum.
	 */
	public static final int DATA_TIME = 1;
	public static final int DATA_TIME_RUN_OR_STOP = 2;
	public static final int DATA_C_F_CHANGE = 3;
	public static final int DATA_TEMP = 4;
	public static final int DATA_REALTIME_TEMP = 5;
	public static final int DATA_INTERFACE_CHANGE = 6;
	public static final int DATA_TIME_OR_TEMP = 7;
	public static final int DATA_OVEN = 8;
	
	/**
	 * Key for the status string, such as "temp_ok", that settings-reply broadcasts carry.
	 */
	public final static String EXTRA_DATA = "extar_data";
	/**
	 * 接收实时温度数据
	 */
	public final static String DATE_GET_TEMP = "get_temp_data";
	/**接收电量数据*/
	public final static String DATE_GET_battery = "get_battery_data";
	/**接收时间*/
	public final static String DATA_BARBECUE_TIME = "barbecue_time_data";
	/**接收到C或者F*/
	public final static String DATA_C_OR_F = "c_or_f";
	/**接收到用户的操作*/
	public final static String DATA_GET_INTERFACE_CHANGE = "interface_change";
	/**接收到用户设置的参数*/
	public final static String DATA_GET_PROBE1_TEMP = "probe1_temp_data";
	/**接收到用户设置的参数*/
	public final static String DATA_GET_PROBE2_TEMP = "probe2_temp_data";
	/**接收到实时的温度值*/
	public final static String DATA_GET_REALTIME_TEMP = "real_time_temp";
	public final static String DATA_RUN_OR_STOP = "run_or_stop";
	/**接收到锅内温度数据*/
	public final static String DATA_GET_POT_TEMP = "pot_temp_data";
	/**接收到时间还是温度*/
	public final static String DATA_GET_TIME_OR_TEMP = "time_or_temp";
}
