/*
 * Null marker that equals null or itself and prints as "null".
 */
package unnamed;

final class NullValue {
   private NullValue(byte b) {
   }

   public final boolean equals(Object obj) {
      return obj == null || obj == this;
   }

   public final String toString() {
      return "null";
   }

   NullValue() {
      this((byte) 0);
   }
}
