/*
 * Builds numGen batches of numInt random ints in [0, threshold) and records each batch in one JSON
 * object keyed by a running id. Each batch is paired with a fixed array of five 1s. run fills the
 * object and then writes it to a file whose name is prefixed by the integer read from idDoc.txt.
 */
package old;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class aFuzz {

  private int threshold;
  private int numInt;
  private int id = 0;
  private int numGen = 100;
  private ArrayList<Integer> valList = new ArrayList<>();
  private JSONObject obj = new JSONObject();

  public aFuzz(int threshold, int numInt) {
    this.threshold = threshold;
    this.numInt = numInt;
  }

  private void storeRandomVals() {
    if (numInt > 0) {
      ArrayList<Integer> listNums = intReturn(threshold, numInt);
      valList.addAll(listNums);
    }
    putJSON(valList);
    // putJSON has already copied the values into its own JSONArray, so clearing here leaves each
    // later batch holding only its own values.
    valList.clear();
  }

  public void run() {
    for (int i = 0; i < numGen; i++) {
      storeRandomVals();
    }

    int jsonID = 0;
    try (Scanner scanner = new Scanner(new File("idDoc.txt")); ) {
      // A missing or non-numeric idDoc.txt leaves jsonID at 0, so the output goes to
      // 0testing.json.
      jsonID = scanner.nextInt();
    } catch (Exception e) {}

    try (FileWriter file = new FileWriter(jsonID + "testing.json"); ) {
      file.write(obj.toJSONString());

    } catch (IOException e) {
    }
  }

  private void putJSON(ArrayList<Integer> valList) {
    JSONArray jsonArray = new JSONArray();
    jsonArray.addAll(valList);
    JSONArray currentBit = new JSONArray();
    for (int i = 0; i < 5; i++) {
      currentBit.add(1);
    }

    JSONArray combined = new JSONArray();
    combined.add(jsonArray);
    combined.add(currentBit);

    // Keys are Integer ids 0 to numGen-1; toJSONString writes them as strings such as "0".
    obj.put(id, combined);
    id++;
  }

  private ArrayList<Integer> intReturn(int threshold, int numInt) {
    ArrayList<Integer> intStorage = new ArrayList<>();

    for (int i = 0; i < numInt; i++) {
      // Math.random is in [0, 1), so threshold 10 gives values 0 through 9, and threshold 0 gives
      // only zeros.
      intStorage.add((int) (Math.random() * threshold));
    }
    return intStorage;
  }
}
