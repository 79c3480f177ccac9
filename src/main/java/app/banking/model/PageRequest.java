/*
 * Request body holding a single page number, which Gson writes as an object with one page key.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class PageRequest {

    /**
     * Because page is a primitive int fixed at construction, it is always included in the JSON,
     * even when it is 0.
     */
    @SerializedName("page")
    @Expose
    private int page;


    public PageRequest(int page) {
        this.page = page;
    }


    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("page", this.page);

        return sb.toString();
    }
}
