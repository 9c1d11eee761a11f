package setting;

public interface ValueChangeListener {
    void valueChanged(double oldValue, double newValue);
}
