/*
 * Holds one permission name as a string constant in nested class permission.
 */
package ltd.paystack.paystackdata;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "ltd.paystack.paystackdata.permission.C2D_MESSAGE";
  }
}
