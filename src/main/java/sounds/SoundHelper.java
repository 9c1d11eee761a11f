package sounds;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

public class SoundHelper {

    /**
     * Plays a short click on its own thread, so the click loops that call it are not held up.
     */
    public static void playSound() {
        new Thread(() -> {
            try {
                float rate = 44100f;
                byte[] data = new byte[(int) (rate * 0.02)];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (Math.sin(2 * Math.PI * 1000 * i / rate) * 100 * (data.length - i) / data.length);
                }
                Clip clip = AudioSystem.getClip();
                clip.open(new AudioFormat(rate, 8, 1, true, false), data, 0, data.length);
                clip.addLineListener(e -> {
                    if (e.getType() == LineEvent.Type.STOP) {
                        clip.close();
                    }
                });
                clip.start();
            } catch (Exception e) {
                System.err.println("Click sound unavailable: " + e.getMessage());
            }
        }).start();
    }
}
