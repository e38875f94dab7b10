package mygame.plugin.myads.adsmob;

/**
 * One "day,rate[,inc]" entry of setCfNtday: the rate and its increase that hold from dayStart on.
 */
public class NativeDayCf {
    public int dayStart;
    public int rate;
    public int inc;
    public NativeDayCf(int dayStart, int rate, int inc) {
        this.dayStart = dayStart;
        this.rate = rate;
        this.inc = inc;
    }
}
