/*
 * Models a car with a bounded mpg value, a model year and a gas flag set by refilling. A private
 * check decides whether it can drive. Every branch prints a distinct letter to stdout, so the
 * printed sequence shows which paths ran, and several branches append notes to log.
 */
package old;

public class SampleCarClass {

  private static final int MAX_MPG = 50;

  private int mpg;
  private int year;
  private int gas_gallons = 0;
  private boolean gas_filled = false;
  private String log = "";

  public SampleCarClass(int year) {
    // Defaults the mpg argument to MAX_MPG, which is 50.
    this(year, MAX_MPG);
  }

  public SampleCarClass(int year, int mpg) {
    this.year = year;
    setMpg(mpg);
  }

  /**
   * The argument is bounded to 0..MAX_MPG: 80 becomes 50 and prints D F; -5 becomes 0 and prints E
   * A C F; 30 prints E B C F and adds the no-correction note.
   */
  public void setMpg(int mpg) {
    if (mpg > MAX_MPG) {
      System.out.println("D");
      mpg = MAX_MPG;
    } else {
      System.out.println("E");
      if (mpg < 0) {
        System.out.println("A");
        mpg = 0;
      } else {
        System.out.println("B");
        log += "mpg set with no correction..";
      }
      System.out.println("C");
    }
    System.out.println("F");
    log += "mpg set..";
  }

  /**
   * Prints K I J for 0, L for 1 and M for any other value, with G before and N after; the field is
   * returned unchanged.
   */
  public int getMpg() {
    System.out.println("G");
    switch (mpg) {
      case 0:
        System.out.println("K");
        System.out.println("I");
        System.out.println("J");
        break;
      case 1:
        System.out.println("L");
        break;
      default:
        System.out.println("M");
        break;
    }
    System.out.println("N");
    return mpg;
  }

  /**
   * gallons is stored even when zero or negative, and gas_filled, once true, is not cleared by a
   * later non-positive refill.
   */
  public void refillGas(int gallons) {
    if (gallons > 0) {
      System.out.println("O");
      gas_filled = true;
    } else {
      System.out.println("P");
      log += "no gas entered..";
    }

    System.out.println("Q");
    gas_gallons = gallons;
  }

  /**
   * Returns false without gas (R) or for a year before 1900 (V); zero mpg only adds a log note and
   * does not block driving.
   */
  private boolean canDrive() {
    if (!gas_filled) {
      System.out.println("R");
      return false;
    } else {
      System.out.println("S");
      log += "NO SUCH lack of gas for driving..";
    }

    if (mpg == 0) {
      System.out.println("T");
      log += "zero mpg for driving..";
    }
    System.out.println("U");

    if (year < 1900) {
      System.out.println("V");
      log += "illegal car for driving..";
      return false;
    }

    System.out.println("W");
    return true;
  }
}
