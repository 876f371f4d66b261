package com.belvimex.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvimex.ui.Activity_ConnectBluetoothDevice;
import com.belvimex.ui.GraphActivity;
import com.belvimex.ui.R;
import com.belvimex.util.BelvimexApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** The connect screen, the scan dialog and the link to the thermometer, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class BleLinkTest {
	static final String ADDRESS = "00:11:22:33:AA:BB";
	Application app;
	BluetoothAdapter adapter;
	Activity_ConnectBluetoothDevice screen;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		BelvimexApplication.mDevice = null;
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BluetoothLeService.class), service.onBind(null));
		screen = Robolectric.buildActivity(Activity_ConnectBluetoothDevice.class).setup().get();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] realtimeFrame(int t1H, int t1L, int t2H, int t2L, int battery) {
		byte[] f = {(byte) 0xc5, 0x06, (byte) 0xd2, (byte) t1H, (byte) t1L, (byte) t2H, (byte) t2L, (byte) battery, 0, (byte) 0xc5};
		for (int i = 1; i < 8; i++) f[8] += f[i];
		return f;
	}

	@Test
	public void connectScanChooseShowsLiveTemperatures() {
		screen.findViewById(R.id.img_connect_to_BTGrill).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
		shadowOf(device).setName("Grill");
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
		idle();
		ListView list = (ListView) dialog.findViewById(R.id.list_scannedDevices);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Grill", ((TextView) row.findViewById(R.id.txtView_deviceName)).getText().toString());
		assertEquals(ADDRESS, ((TextView) row.findViewById(R.id.txtView_deviceAddress)).getText().toString());

		shadowOf(list).performItemClick(0);
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(GraphActivity.class.getName(), home.getComponent().getClassName());
		assertFalse(dialog.isShowing());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

		ActivityController<GraphActivity> graph = Robolectric.buildActivity(GraphActivity.class, home).setup();
		idle();
		// Both panes bind; the second connect reuses the first GATT.
		assertEquals(1, shadowOf(device).getBluetoothGatts().size());
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
		BluetoothGattService gattService = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		BluetoothGattDescriptor config = new BluetoothGattDescriptor(
				UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE);
		characteristic.addDescriptor(config);
		gattService.addCharacteristic(characteristic);
		shadowGatt.addDiscoverableService(gattService);
		shadowGatt.allowCharacteristicNotification(characteristic);

		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		idle();
		// The device notifies only once its configuration descriptor is written.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowGatt.getLatestWrittenBytes());
		// 25.0 C and 30.0 C, shown in Fahrenheit by default.
		characteristic.setValue(realtimeFrame(0x02, 0x50, 0x03, 0x00, 0x85));
		shadowGatt.getGattCallback().onCharacteristicChanged(gatt, characteristic);
		idle();
		Activity activity = graph.get();
		assertEquals("77", ((TextView) activity.findViewById(R.id.txtViewvalue_currtemp1)).getText().toString());
		assertEquals("86", ((TextView) activity.findViewById(R.id.txtViewvalue_currtemp2)).getText().toString());
	}

	@Test
	public void skipOpensHomeWithNoDevice() {
		screen.findViewById(R.id.img_skip).performClick();
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(GraphActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("", home.getStringExtra("notification"));
		assertNull(BelvimexApplication.mDevice);
	}

	@Test
	public void closedConnectScreenLetsGoOfItsAlertReceiver() {
		Robolectric.buildActivity(Activity_ConnectBluetoothDevice.class).setup().pause().stop().destroy();
		// Only the receiver of the screen that setUp opened is left.
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("Alert")).size());
	}

	@Test
	public void noBluetoothLeShowsToast() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		screen.findViewById(R.id.img_connect_to_BTGrill).performClick();
		assertEquals(app.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void bluetoothOffAsksToEnableAndRefusalOpensNothing() {
		shadowOf(adapter).setEnabled(false);
		screen.findViewById(R.id.img_connect_to_BTGrill).performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
		shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}
}
