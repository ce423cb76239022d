package functions;

/**
 * Takes one value, such as a formatted store price.
 */
public interface ValueConsumer {
    void accept(Object value);
}
