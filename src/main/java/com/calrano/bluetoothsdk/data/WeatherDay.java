/*
 * Mutable holder, made of plain public ints, for one day's weather readings and the rise and set
 * times of the sun and moon.
 */
package com.calrano.bluetoothsdk.data;

public class WeatherDay {
    public int temp;
    public int minTemp;
    public int maxTemp;
    public int windSpeed;
    public int dampness;
    public int seeing;
    public int uv;
    public int airQuality;
    public int type;

    /**
     * The parameters come as temp, maxTemp, minTemp, which is not the field order, so callers must
     * pass the maximum before the minimum.
     */
    public WeatherDay(int temp, int maxTemp, int minTemp, int windSpeed, int dampness,
                      int seeing, int uv, int airQuality, int type) {
        this.temp = temp;
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.windSpeed = windSpeed;
        this.dampness = dampness;
        this.seeing = seeing;
        this.uv = uv;
        this.airQuality = airQuality;
        this.type = type;

        // Sun and moon times start at 0 and can only be given values through the public fields
        // after construction.
        this.sunriseHour = 0;
        this.sunriseMinute = 0;

        this.sunsetHour = 0;
        this.sunsetMinute = 0;

        this.moonriseHour = 0;
        this.moonriseMinute = 0;

        this.moonsetHour = 0;
        this.moonsetMinute = 0;
    }

    public int sunriseHour;
    public int sunriseMinute;
    public int sunsetHour;
    public int sunsetMinute;

    public int moonriseHour;
    public int moonriseMinute;
    public int moonsetHour;
    public int moonsetMinute;
}
