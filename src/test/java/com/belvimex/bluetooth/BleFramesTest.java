package com.belvimex.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The frames the thermometer sends (BLE_GetData) and the ones the app sends (BLE_SendData). */
@RunWith(RobolectricTestRunner.class)
public class BleFramesTest {
	BluetoothLeService service;

	@Before
	public void setUp() {
		service = Robolectric.buildService(BluetoothLeService.class).create().get();
	}

	private List<Intent> decode(byte[] frame) {
		BLE_GetData.DecodeRecvData(frame, service);
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	private Intent realtime(int t1H, int t1L, int t2H, int t2L) {
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		List<Intent> sent = decode(BleLinkTest.realtimeFrame(t1H, t1L, t2H, t2L, 0x42));
		assertEquals(1, sent.size());
		Intent intent = sent.get(0);
		assertEquals("com.example.bluetooth.le.action_read_realtime_temp_data", intent.getAction());
		return intent;
	}

	@Test
	public void realtimeFrameDecodesBcdTenthsAndBattery() {
		Intent intent = realtime(0x12, 0x34, 0x05, 0x67);
		assertArrayEquals(new float[] {123.4f, 56.7f}, intent.getFloatArrayExtra(BLE_Utils.DATE_GET_TEMP), 0.001f);
		assertEquals(42, intent.getIntExtra(BLE_Utils.DATE_GET_battery, -1));
	}

	@Test
	public void probeStatusCodesReplaceTheReadingOnlyWhenBothBytesMatch() {
		assertArrayEquals(new float[] {-2550f, -2500f}, realtime(0x94, 0x94, 0x77, 0x77).getFloatArrayExtra(BLE_Utils.DATE_GET_TEMP), 0f);
		assertArrayEquals(new float[] {770.5f, -2540f}, realtime(0x77, 0x05, 0xcc, 0xcc).getFloatArrayExtra(BLE_Utils.DATE_GET_TEMP), 0.001f);
	}

	@Test
	public void badChecksumOrTrailerIsIgnored() {
		byte[] frame = BleLinkTest.realtimeFrame(0x12, 0x34, 0x05, 0x67, 0x42);
		frame[8]++;
		assertTrue(decode(frame).isEmpty());
		frame = BleLinkTest.realtimeFrame(0x12, 0x34, 0x05, 0x67, 0x42);
		frame[9] = 0;
		assertTrue(decode(frame).isEmpty());
	}

	@Test
	public void acknowledgementsCarryTheirTexts() {
		int[][] pairs = {{0xe2, 0xe3}, {0xf2, 0xf3}, {0xa5, 0xa6}, {0xa6, 0xa7}, {0xa3, 0xa4}, {0xa2, 0xa3},
				{0xc5, 0xc4}, {0xc2, 0xc3}, {0xb2, 0xb3}, {0xb3, 0xb4}};
		String[] texts = {"interface_change_ok", "oven_ok", "run_or_stop_ok", "run_or_stop_error", "barbecue_time_error",
				"barbecue_time_ok", "temp_error", "temp_ok", "c_or_f_ok", "c_or_f_error"};
		for (int i = 0; i < pairs.length; i++) {
			decode(new byte[] {(byte) 0xc5, 0x01, (byte) pairs[i][0], (byte) pairs[i][1], (byte) 0xc5});
		}
		// A command with another byte than its pair, and a frame without its trailer, send nothing.
		decode(new byte[] {(byte) 0xc5, 0x01, (byte) 0xe2, (byte) 0xe4, (byte) 0xc5});
		List<Intent> sent = decode(new byte[] {(byte) 0xc5, 0x01, (byte) 0xe2, (byte) 0xe3, 0});
		assertEquals(texts.length, sent.size());
		for (int i = 0; i < texts.length; i++) {
			assertEquals("com.example.bluetooth.le.action_read_setting_data", sent.get(i).getAction());
			assertEquals(texts[i], sent.get(i).getStringExtra(BLE_Utils.EXTRA_DATA));
		}
	}

	@Test
	public void sentFramesHaveHeaderCommandPayloadChecksumAndTrailer() {
		assertArrayEquals(new byte[] {(byte) 0xc5, 0x02, (byte) 0xb1, 0x01, (byte) 0xb4, (byte) 0xc5},
				BLE_SendData.sendData(BLE_Utils.DATA_C_F_CHANGE, new byte[] {0x01}));
		// The checksum wraps modulo 256: 0x04 + 0xC1 + 0x80 + 0x90 = 0x1D5.
		assertArrayEquals(new byte[] {(byte) 0xc5, 0x04, (byte) 0xc1, (byte) 0x80, (byte) 0x90, (byte) 0xd5, (byte) 0xc5},
				BLE_SendData.sendData(BLE_Utils.DATA_TEMP, new byte[] {(byte) 0x80, (byte) 0x90}));
		assertArrayEquals(new byte[] {(byte) 0xc5, 0, 0, 0, (byte) 0xc5}, BLE_SendData.sendData(BLE_Utils.DATA_BATTERY, null));
	}
}
