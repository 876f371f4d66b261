/*
 * Builds outgoing frames laid out as C5, a second byte, a command code, the payload, a checksum
 * and a closing C5. sendData sizes the array to the payload plus five and has setHeadAndFoot write
 * both C5 bytes. setMidData then fills the middle and calls getVerfyCode last, since the checksum
 * sums the bytes already in place.
 */
package com.belvimex.bluetooth;

public class BLE_SendData
{
	/**
	 * 发送数据
	 * @param type 发送的数据类型
	 * @param data 要发送的数据
	 * @return 组合好的数据
	 */
	public static byte[] sendData(int type,byte data[])
	{
		byte value[];
		if (data != null) {
			value = new byte[data.length+5];
		}else
		{
			value = new byte[5];
		}
		setHeadAndFoot(value);
		// Types with no setMidData call get only the two C5 bytes; every other byte stays zero.
		switch (type)
		{
		case BLE_Utils.DATA_BATTERY:
			break;
		case BLE_Utils.DATA_TIME:
			setMidData(value,data,(byte)0x03,(byte)0xa1);
			break;
		case BLE_Utils.DATA_TIME_RUN_OR_STOP:
			setMidData(value,data,(byte)0x02,(byte)0xa4);
			break;
		case BLE_Utils.DATA_C_F_CHANGE:
			setMidData(value,data,(byte)0x02,(byte)0xb1);
			break;
		case BLE_Utils.DATA_TEMP:
			setMidData(value,data,(byte)0x04,(byte)0xc1);
			break;
		case BLE_Utils.DATA_REALTIME_TEMP:
			setMidData(value,data,(byte)0x01,(byte)0xd1);
			break;
		case BLE_Utils.DATA_INTERFACE_CHANGE:
			setMidData(value,data,(byte)0x02,(byte)0xe1);
			break;
		case BLE_Utils.DATA_OVEN:
			setMidData(value,data,(byte)0x02,(byte)0xf1);
			break;
		case BLE_Utils.DATA_TIME_OR_TEMP:
		default:
			break;
		}
		return value;
	}
	

	private static void setHeadAndFoot(byte[] data)
	{
		data[0] = (byte)0xc5;
		data[data.length-1] = (byte)0xc5;
	}
	
	/**
	 * 设置发送数据
	 * @param value 最终打包发送的数据
	 * @param data  要发送的原始数据
	 * @param data1 第二个字节
	 * @param data2 第三个字节
	 */
	public static void setMidData(byte[] value,byte[] data,byte data1,byte data2)
	{
		value[1] = data1;
		value[2] = data2;
		if (data != null)
		{
			for(int i = 0;i < data.length;i++)
			{
				value[i+3] = data[i];
			}
		}
		getVerfyCode(value);
	}
	
	/**
	 * 求校验和,并设置数据
	 * @param data 发送的数据.(所有数据)
	 */
	private static void getVerfyCode(byte[] data)
	{
		// Adds bytes 1 through length-3 onto the checksum slot, which must start at zero, wrapping
		// mod 256; for C5 02 B1 01 ?? C5 this gives 0x02+0xB1+0x01=0xB4.
		for(int i = 1;i < data.length-2;i++)
		{
			data[data.length-2] += data[i]; 
		}
	}
	

}
