/*
 * Classifies the machine into a GpuTier and, from that tier, a settings Profile, in two steps.
 * detect uses only system properties and the JVM's processor count and maximum heap, so it can run
 * before any graphics context exists. detectGpuWhenReady later reads the GL renderer, vendor and
 * video memory, and refine replaces the tier and profile. Detection always ends in PHONE on phone
 * or Pojav environments, and forceProfile lets a caller override both values.
 */
package com.lanbelia.hardware;

import com.lanbelia.LanbeLia;

import org.lwjgl.opengl.ATIMeminfo;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.NVXGPUMemoryInfo;

public class HardwareDetector {

    public enum GpuTier { IGPU_WEAK, IGPU_MID, DGPU_WEAK, DGPU_MID, DGPU_HIGH }
    public enum Profile { PHONE, ULTRA_LOW, LOW, MEDIUM, HIGH }

    /**
     * These defaults describe a mid-range machine and stay in place until detect runs.
     */
    private GpuTier gpuTier    = GpuTier.DGPU_MID;
    private Profile profile    = Profile.MEDIUM;
    private String  renderer   = "Unknown";
    private String  vendor     = "Unknown";
    private int     vramMB     = -1;
    private int     cpuCores   = 4;
    private long    heapMB     = 1024;
    private boolean gpuDetected= false;
    private boolean isPhone    = false;
    private boolean isPojav    = false;
    private String  osName     = "";

    // Pre-detection from CPU/memory only; makes no GL calls
    public void detect() {
        osName   = System.getProperty("os.name", "").toLowerCase();
        // Pojav is recognised by a dedicated property or by text in the home or library path; any
        // Pojav hit also counts as a phone.
        isPojav  = System.getProperty("pojav.environ") != null
                || System.getProperty("user.home","").contains("pojav")
                || System.getProperty("java.library.path","").contains("pojav");
        isPhone  = isPojav || osName.contains("android")
                || System.getProperty("user.home","").contains("Android");

        cpuCores = Runtime.getRuntime().availableProcessors();
        heapMB   = Runtime.getRuntime().maxMemory() / (1024 * 1024);

        // Example: a heap of 2048 MB with 8 cores gives DGPU_MID and MEDIUM. A heap of exactly
        // 1024 MB with 8 cores fails the strict > test and gives IGPU_MID and LOW. Two cores give
        // IGPU_WEAK whatever the heap.
        if (heapMB <= 512 || cpuCores <= 2) gpuTier = GpuTier.IGPU_WEAK;
        else if (heapMB > 1024 && cpuCores > 4) gpuTier = GpuTier.DGPU_MID;
        else gpuTier = GpuTier.IGPU_MID;

        // Returns before logging, so phones produce no pre-detect log line.
        if (isPhone) { profile = Profile.PHONE; return; }
        profile = toProfile(gpuTier);
        LanbeLia.LOGGER.info("[LanbeLia] Pre-detect: CPU={} Heap={}MB tier={}",
                cpuCores, heapMB, gpuTier);
    }

    // Queries the GL driver once; needs a current GL context
    public void detectGpuWhenReady() {
        // The flag is set before any GL call, so a failed attempt is never retried and
        // isGpuDetected reports true even then.
        if (gpuDetected) return;
        gpuDetected = true;
        try {
            renderer = getString(GL11.GL_RENDERER);
            vendor   = getString(GL11.GL_VENDOR);
            if (renderer == null) renderer = "Unknown";
            if (vendor   == null) vendor   = "Unknown";

            // A measured value wins; zero or -1 falls back to a guess from the renderer text.
            vramMB = tryGetVram();
            if (vramMB <= 0) vramMB = guessVram(renderer.toLowerCase());

            refine();
            LanbeLia.LOGGER.info("[LanbeLia] GPU='{}' VRAM={}MB tier={} profile={}",
                    renderer, vramMB, gpuTier, profile);
        } catch (Exception e) {
            LanbeLia.LOGGER.warn("[LanbeLia] GL detect failed: {}", e.getMessage());
        }
    }

    private String getString(int name) {
        try { return GL11.glGetString(name); }
        catch (Exception e) { return null; }
    }

    private int tryGetVram() {
        try {
            // Both extension queries report kilobytes, hence the division by 1024; the buffer
            // holds four ints because the ATI query can write four values.
            int[] buf = new int[4];
            GL11.glGetIntegerv(ATIMeminfo.GL_TEXTURE_FREE_MEMORY_ATI, buf);
            // An unsupported query raises a GL error, so the error is checked before buf[0] is
            // trusted. Reading the error also clears it, so the NVX check below sees only its own
            // error.
            if (GL11.glGetError() == GL11.GL_NO_ERROR && buf[0] > 0) return buf[0] / 1024;
            GL11.glGetIntegerv(NVXGPUMemoryInfo.GL_GPU_MEMORY_INFO_TOTAL_AVAILABLE_MEMORY_NVX, buf);
            if (GL11.glGetError() == GL11.GL_NO_ERROR && buf[0] > 0) return buf[0] / 1024;
        } catch (Exception ignored) {}
        return -1;
    }

    /**
     * The first matching substring wins, so the order of checks matters; unknown renderers are
     * assumed to have 2048 MB.
     */
    private int guessVram(String r) {
        if (r.contains("intel"))  return 512;
        if (r.contains("vega"))   return 1024;
        if (r.contains("r7") || r.contains("r5")) return 2048;
        if (r.contains("1050"))   return 4096;
        if (r.contains("1060"))   return 6144;
        if (r.contains("rx 580")) return 8192;
        return 2048;
    }

    private void refine() {
        String r = renderer.toLowerCase(), v = vendor.toLowerCase();
        // Counts as integrated when vendor or renderer mentions Intel, when a Vega or Radeon
        // Graphics name lacks the RX marker, or when the llvmpipe software rasterizer is in use.
        boolean igpu = v.contains("intel") || r.contains("intel")
                || (r.contains("vega") && !r.contains("rx vega"))
                || (r.contains("radeon") && r.contains("graphics") && !r.contains("rx "))
                || r.contains("llvmpipe");
        // Example: an integrated GPU guessed at 1024 MB becomes IGPU_WEAK, a discrete one measured
        // at 4096 MB becomes DGPU_MID, and 8192 MB gives DGPU_HIGH.
        if (igpu) gpuTier = vramMB <= 1024 ? GpuTier.IGPU_WEAK : GpuTier.IGPU_MID;
        else if (vramMB <= 2048) gpuTier = GpuTier.DGPU_WEAK;
        else if (vramMB <= 6144) gpuTier = GpuTier.DGPU_MID;
        else gpuTier = GpuTier.DGPU_HIGH;

        // A weak CPU or small heap drops the tier by one step, e.g. DGPU_HIGH to DGPU_MID; both
        // integrated tiers end at IGPU_WEAK.
        if (cpuCores <= 2 || heapMB <= 512) gpuTier = downgrade(gpuTier);
        if (isPhone) { profile = Profile.PHONE; return; }
        profile = toProfile(gpuTier);
    }

    private Profile toProfile(GpuTier t) {
        return switch (t) {
            case IGPU_WEAK -> Profile.ULTRA_LOW;
            case IGPU_MID  -> Profile.LOW;
            case DGPU_WEAK -> Profile.LOW;
            case DGPU_MID  -> Profile.MEDIUM;
            case DGPU_HIGH -> Profile.HIGH;
        };
    }
    private GpuTier downgrade(GpuTier t) {
        return switch (t) {
            case DGPU_HIGH -> GpuTier.DGPU_MID;
            case DGPU_MID  -> GpuTier.DGPU_WEAK;
            case DGPU_WEAK -> GpuTier.IGPU_MID;
            default        -> GpuTier.IGPU_WEAK;
        };
    }

    /**
     * Sets profile and a matching tier directly, and PHONE falls to the default branch with
     * IGPU_MID. A later detect call, or a first detectGpuWhenReady, overwrites both values.
     */
    public void forceProfile(Profile p) {
        profile = p;
        gpuTier = switch (p) {
            case ULTRA_LOW -> GpuTier.IGPU_WEAK;
            case LOW       -> GpuTier.IGPU_MID;
            case MEDIUM    -> GpuTier.DGPU_MID;
            case HIGH      -> GpuTier.DGPU_HIGH;
            default        -> GpuTier.IGPU_MID;
        };
    }

    public boolean isGpuDetected() { return gpuDetected; }
    public boolean isPhone()       { return isPhone; }
    public boolean isPojav()       { return isPojav; }
    public GpuTier getGpuTier()   { return gpuTier; }
    public Profile getProfile()   { return profile; }
    public String  getRenderer()  { return renderer; }
    public int     getVramMB()    { return vramMB; }
}
