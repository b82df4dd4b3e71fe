/*
 * Builds a text fragment from space-separated arguments and name='value' pairs, and each method
 * returns this for chaining. Consecutive addData calls are comma-joined by replacing the trailing
 * space: addData("a",1).addData("b",2) gives "a='1',b='2' ". An addArgument call in between resets
 * the join.
 */
package core.db;

public class DBQueryData {

    public String getData() {
        return data;
    }

    private String data = "";
    private Boolean isLastData = false;

    public DBQueryData() {
    }

    public DBQueryData clear() {
        data = "";
        isLastData = false;
        return this;
    }

    public DBQueryData addArgument(String value) {
        data += value + " ";
        isLastData = false;
        return this;
    }

    public DBQueryData addData(String valueName, Object value) {
        if (isLastData) {
            data = data.substring(0, data.length() - 1);
            data += ",";
        }
        data += "" + valueName + "='" + value.toString() + "' ";
        isLastData = true;
        return this;
    }
}
