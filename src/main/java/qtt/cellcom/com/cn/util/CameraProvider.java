/*
 * Reports whether the device has at least one camera, treating a runtime failure of the camera
 * query as no camera.
 */
package qtt.cellcom.com.cn.util;

import android.hardware.Camera;

/**
 * 摄像头是否可用
 */
public class CameraProvider {

	public static boolean hasCamera() {
		try {
			return Camera.getNumberOfCameras() > 0;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
