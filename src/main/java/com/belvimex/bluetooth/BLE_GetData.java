/*
 * Decodes byte frames received over BLE into Android broadcasts, and renders bytes as hex for
 * logging. DecodeRecvData accepts only frames that start with 0xC5 and branches on byte 1. Type
 * 0x06 carries two BCD probe temperatures and a battery level. Type 0x01 carries replies to
 * settings commands. Results go out through context.sendBroadcast under the extra keys in
 * BLE_Utils; nothing is returned.
 */
package com.belvimex.bluetooth;

import android.content.Intent;

import com.belvimex.common.Logger;

public class BLE_GetData
{
	/**
	 * @des 十六进制打印
	 */
	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	
	/**
	 * Each byte becomes two uppercase hex digits, high nibble first, so {0x0A, (byte)0xFF} gives
	 * "0AFF".
	 */
	public static String bytesToHex(byte[] bytes)
	{
		char[] hexChars = new char[bytes.length*2];
		for(int j = 0;j < bytes.length;j++) 
		{
			// Masking turns a negative byte such as 0xFF (-1) into 255, so v>>>4 always indexes
			// 0..15.
			int v = bytes[j]&0xFF;
			hexChars[j*2] = hexArray[v>>>4];
			hexChars[j*2+1] = hexArray[v&0x0F];
		}
		return new String(hexChars);
	}
	
	
	/**
	 * 解析接收到的数据
	 * @param context 上下文
	 */
	@SuppressWarnings("null")
	public static void DecodeRecvData(byte[] charac,BluetoothLeService context)
	{
		System.out.println("开始解析数据============================");
		if (charac == null) 
		{//如果接收到的数据为空
			System.out.println("charac == null");
		}else
		{
			for(int i = 0;i < charac.length;i++)
			{
				System.out.println("data["+i+"]"+charac[i]);
			}
			Logger.v("Hex array==>"+BLE_GetData.bytesToHex(charac));
			
			
			// Byte 0 is read unconditionally, so callers must pass a non-empty array; frames not
			// starting with 0xC5 are logged and dropped.
			if (charac[0] == (byte)0xc5) 
			{//是完整数据包
				System.out.println("有数据===================");
				switch (charac[1])
				{//数据分类
				case 0x06:
				{
					System.out.println("实时数据0x06===============");
					byte check_sum = 0;
					byte temp1_H,temp1_L;
					byte temp2_H,temp2_L;
					byte battery_state;
					float probe1;
					float probe2;
					int batteryTotal;
					// The checksum is the wrapping 8-bit sum of bytes 1..7 and is compared with
					// byte 8, the same rule BLE_SendData uses; this branch needs at least 10
					// bytes.
					for(int i = 1;i < 8;i++)
					{
						check_sum += charac[i];
					}
					if ((charac[8] &0xff) == (check_sum&0xff)) 
					{//校验和正确
					
					}
					// Accepted layout is C5 06 D2 T1H T1L T2H T2L BAT SUM C5; a frame failing any
					// of these three tests is ignored silently.
					if (charac[9] == (byte)0xc5 && charac[2] == (byte)0xd2 && (charac[8] &0xff) == (check_sum&0xff))
					{
						
					
						temp1_H = charac[3];
						temp1_L = charac[4];
						temp2_H = charac[5];
						temp2_L = charac[6];
						battery_state = charac[7];
						//BCD码，最后一位为小数位
						int t1 = 0,t2 = 0;
						// Four BCD digits with tenths last, so T1H=0x12 and T1L=0x34 give t1=1200,
						// t2=34 and probe1=123.4.
						t1 = ((temp1_H >> 4 &0xf)*10+(temp1_H&0x0f))*100;
						t2 = (temp1_L >> 4 &0xf)*10+(temp1_L &0x0f);
						probe1 = (float)(t1+t2)/10;
						System.out.println("probe1="+probe1);
						t1 = ((temp2_H >> 4 &0xf)*10+(temp2_H&0x0f))*100;
						t2 = (temp2_L >> 4 &0xf)*10+(temp2_L &0x0f);
						probe2 = (float)(t1+t2)/10;
						System.out.println("probe2="+probe2);

						// Two BCD digits, so 0x85 gives 85.
						batteryTotal = (battery_state >> 4&0xF)*10+(battery_state&0xF);

						//特殊值表示探针状态
						if(charac[3] == (byte)0x94 && charac[4] == (byte)0x94){
							// Sentinel byte pairs replace the decoded value for either probe: 9494
							// gives -2550, 7777 gives -2500 and CCCC gives -2540.
							probe1 = -255;
							probe1 = probe1*10;
						}
						if(charac[5] == (byte)0x94 && charac[6] == (byte)0x94){
							probe2 = -255;
							probe2 = probe2*10;
						}

						if(charac[3] == 0x77 && charac[4] == 0x77){
							probe1 = -250;
							probe1 = probe1*10;
						}
						if(charac[5] == 0x77 && charac[6] == 0x77){
							probe2 = -250;
							probe2 = probe2*10;
						}

						if(charac[3] == (byte)0xcc && charac[4] == (byte)0xcc){
							probe1 = -254;
							probe1 = probe1*10;
						}
						if(charac[5] == (byte)0xcc && charac[6] == (byte)0xcc){
							probe2 = -254;
							probe2 = probe2*10;
						}

						
						// The probes go out as a float array in probe order and the battery as an
						// int.
						float temp[] = {probe1,probe2};
						Intent intent = new Intent("com.example.bluetooth.le.action_read_realtime_temp_data");
						intent.putExtra(BLE_Utils.DATE_GET_TEMP, temp);
						intent.putExtra(BLE_Utils.DATE_GET_battery, batteryTotal);
						context.sendBroadcast(intent);
					}
					
				}
					break;
				case 0x01://设置返回应答
				{
					// Replies are five bytes, C5 01 CODE ACK C5, and each CODE broadcasts only
					// with its paired ACK; for example C5 01 B2 B3 C5 gives "c_or_f_ok", while C5
					// 01 B3 B4 C5 gives "c_or_f_error".
					if (charac[4] == (byte)0xc5)
					{
					Intent intent = new Intent("com.example.bluetooth.le.action_read_setting_data");
					switch(charac[2])
					{
					case (byte)0xe2:
						if (charac[3] == (byte)0xe3) {
							intent.putExtra(BLE_Utils.EXTRA_DATA, "interface_change_ok");
							context.sendBroadcast(intent);
						}
						break;
					case (byte)0xf2:
						if (charac[3] == (byte)0xf3) {
							intent.putExtra(BLE_Utils.EXTRA_DATA, "oven_ok");
							context.sendBroadcast(intent);
						}
						break;
					case (byte)0xa5:
						System.out.println("charac[2] == 0xA5");
						if (charac[3] == (byte)0xA6) {
							intent.putExtra(BLE_Utils.EXTRA_DATA, "run_or_stop_ok");
							context.sendBroadcast(intent);
						}
						break;
					case (byte)0xa6:
						System.out.println("charac[3] == 0xA6");
						if (charac[3] == (byte)0xa7) {
							intent.putExtra(BLE_Utils.EXTRA_DATA, "run_or_stop_error");
							context.sendBroadcast(intent);
						}
						break;
					case (byte)0xa3:
						System.out.println("charac[2] == 0xA3");
						if (charac[3] == (byte)0xa4) {
							intent.putExtra(BLE_Utils.EXTRA_DATA, "barbecue_time_error");
							context.sendBroadcast(intent);
						}
						break;
					case (byte)0xa2:
						System.out.println("charac[2] == 0xA2");
						if (charac[3] == (byte)0xa3) {
							System.out.println("charac[3] == 0xA3");
							intent.putExtra(BLE_Utils.EXTRA_DATA, "barbecue_time_ok");
							context.sendBroadcast(intent);
						}
						break;
					case (byte)0xc5:
						if (charac[3] == (byte)0xc4) {
							intent.putExtra(BLE_Utils.EXTRA_DATA, "temp_error");
							context.sendBroadcast(intent);
						}
						break;
					case (byte)0xc2:
						if (charac[3] == (byte)0xc3) {
							intent.putExtra(BLE_Utils.EXTRA_DATA, "temp_ok");
							context.sendBroadcast(intent);
						}
						break;
					case (byte)0xb2:
						System.out.println("charac[2] == 0xB2");
						Logger.v("c_or_f ok");
						if (charac[3] == (byte)0xb3) {
							intent.putExtra(BLE_Utils.EXTRA_DATA, "c_or_f_ok");
							context.sendBroadcast(intent);
						}
						break;
					case (byte)0xb3:
						Logger.v("c_or_f ok");
						System.out.println("charac[2] == 0xB3");
						if (charac[3] == (byte)0xb4) {
							intent.putExtra(BLE_Utils.EXTRA_DATA, "c_or_f_error");
							context.sendBroadcast(intent);
						}
						break;
					default:
						break;
					}
					}
				}
				break;
				// Other frame types broadcast nothing.
				default:
					break;
				}
			}
		}
	}
	
}
