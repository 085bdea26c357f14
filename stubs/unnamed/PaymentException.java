package unnamed;

/**
 * Stand-in for the payment service's error.
 */
public class PaymentException extends Exception {
}
