package com.pelrotix.remotebt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial Port Profile link to the karaoke machine. It connects to a device or listens for one,
 * reads the machine's lines and writes commands. States and lines go to PageMain's handler.
 */
public class BluetoothConnectionService {
	private static final String TAG = "BluetoothConnService";
	private static final String NAME = "PelrotixBT";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// 0: 無連線, 1: 等待連線, 2: 連線中, 3: 已連線
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private final Context mContext;
	private final Handler mHandler;
	private final BluetoothAdapter mAdapter;
	private AcceptThread mAcceptThread;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;
	private int mState = STATE_NONE;

	public BluetoothConnectionService(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		mAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	private synchronized void setState(int state) {
		mState = state;
		mHandler.obtainMessage(PageMain.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	/**
	 * Ends any connect or link and waits for the machine to connect to this device.
	 */
	public synchronized void Start() {
		cancelThreads();
		setState(STATE_LISTEN);
		mAcceptThread = new AcceptThread();
		mAcceptThread.start();
	}

	public synchronized void connect(BluetoothDevice device) {
		cancelThreads();
		setState(STATE_CONNECTING);
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		cancelThreads();
		Message msg = mHandler.obtainMessage(PageMain.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(PageMain.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		mConnectedThread = new ConnectedThread(socket);
		setState(STATE_CONNECTED);
		mConnectedThread.start();
	}

	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	private void cancelThreads() {
		if (mConnectThread != null) { mConnectThread.cancel(); mConnectThread = null; }
		if (mConnectedThread != null) { mConnectedThread.cancel(); mConnectedThread = null; }
		if (mAcceptThread != null) { mAcceptThread.cancel(); mAcceptThread = null; }
	}

	public void write(byte[] out) {
		ConnectedThread r;
		synchronized (this) {
			if (mState != STATE_CONNECTED) return;
			r = mConnectedThread;
		}
		r.write(out);
	}

	private void sendToast(int resId) {
		Message msg = mHandler.obtainMessage(PageMain.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(PageMain.TOAST, mContext.getString(resId));
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * Called by a thread that ended on an error; a thread that was cancelled is no longer
	 * current and reports nothing.
	 */
	private synchronized void failed(Thread thread, int resId) {
		if (thread != mConnectThread && thread != mConnectedThread) return;
		mConnectThread = null;
		mConnectedThread = null;
		sendToast(resId);
		setState(STATE_NONE);
	}

	private static void close(Closeable c) {
		try {
			if (c != null) c.close();
		} catch (IOException e) {
			Log.e(TAG, "close() failed", e);
		}
	}

	private class AcceptThread extends Thread {
		private BluetoothServerSocket mServerSocket;

		AcceptThread() {
			try {
				mServerSocket = mAdapter.listenUsingRfcommWithServiceRecord(NAME, SPP_UUID);
			} catch (IOException e) {
				Log.e(TAG, "listen() failed", e);
			}
		}

		public void run() {
			try {
				if (mServerSocket == null) return;
				BluetoothSocket socket = mServerSocket.accept();
				synchronized (BluetoothConnectionService.this) {
					if (mAcceptThread != this) { close(socket); return; }
					mAcceptThread = null;
					close(mServerSocket);
					connected(socket, socket.getRemoteDevice());
				}
			} catch (IOException e) {
				Log.i(TAG, "accept() ended", e);
			}
		}

		void cancel() {
			close(mServerSocket);
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mDevice;
		private BluetoothSocket mSocket;

		ConnectThread(BluetoothDevice device) {
			mDevice = device;
		}

		public void run() {
			mAdapter.cancelDiscovery();
			try {
				mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
				mSocket.connect();
			} catch (IOException e) {
				Log.e(TAG, "connect() failed", e);
				close(mSocket);
				failed(this, R.string.notconnect);
				return;
			}
			synchronized (BluetoothConnectionService.this) {
				if (mConnectThread != this) { close(mSocket); return; }
				mConnectThread = null;
				connected(mSocket, mDevice);
			}
		}

		void cancel() {
			close(mSocket);
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mSocket;

		ConnectedThread(BluetoothSocket socket) {
			mSocket = socket;
		}

		public void run() {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			try {
				InputStream in = mSocket.getInputStream();
				int b;
				while ((b = in.read()) >= 0) {
					// A line ends at '\r' or '\n'; empty lines are skipped.
					if (b == '\r' || b == '\n') {
						if (line.size() > 0) {
							mHandler.obtainMessage(PageMain.MESSAGE_READ, line.toString()).sendToTarget();
							line.reset();
						}
					} else {
						line.write(b);
					}
				}
			} catch (IOException e) {
				Log.i(TAG, "read() ended", e);
			}
			close(mSocket);
			failed(this, R.string.connectlost);
		}

		void write(byte[] buffer) {
			try {
				OutputStream out = mSocket.getOutputStream();
				out.write(buffer);
				out.flush();
			} catch (IOException e) {
				Log.e(TAG, "write() failed", e);
			}
		}

		void cancel() {
			close(mSocket);
		}
	}
}
