/*
 * Wraps the system orientation sensor: start registers this listener at UI rate, and stop
 * unregisters it from all sensors. Each reading's first value, the azimuth, is compared with the
 * previous reading. The callback gets it only when the change exceeds one degree and a callback is
 * set.
 */
package cn.privoria.parking.baidu.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device's azimuth in degrees, for the direction of the location marker.
 */
public class MyOrientationListener implements SensorEventListener {

    private final SensorManager sensorManager;
    private OnOrientationListener onOrientationListener;
    /**
     * Previous raw reading; starts at 0 and is updated on every event, including ones that are not
     * reported.
     */
    private float lastX;

    public MyOrientationListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        // Changes below one degree are not reported.
        if (Math.abs(x - lastX) > 1.0 && onOrientationListener != null) {
            onOrientationListener.onOrientationChanged(x);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
