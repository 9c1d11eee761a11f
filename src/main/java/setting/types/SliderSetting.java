package setting.types;

import setting.Setting;
import setting.ValueChangeListener;

/**
 * Type 0 takes decimals, 1 whole numbers, 2 steps of 5; RenderUtils rounds the dragged value.
 */
public class SliderSetting extends Setting {
    private double value;
    private double min;
    private double max;
    private int type;
    private ValueChangeListener listener;

    public SliderSetting(String name, double value, double min, double max, int type) {
        super(name);
        this.value = value;
        this.min = min;
        this.max = max;
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        double oldValue = this.value;
        this.value = value;
        if (listener != null && oldValue != value) {
            listener.valueChanged(oldValue, value);
        }
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public int getType() {
        return type;
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
    }
}
