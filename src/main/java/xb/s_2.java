package xb;

/**
 * A ClassCastException that carries only the given message.
 */
public class s_2 extends ClassCastException {
    public s_2(String info) {
        super(info);
    }
}
