/*
 * Request body that Gson writes as an object whose promoId key holds the given integers as a JSON
 * array.
 */
package app.banking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class PromoRequest {
    @SerializedName("promoId")
    @Expose
    private List<Integer> promoIds = null;


    /**
     * The caller's list reference is kept, not copied, so later changes to that list show up in
     * the next serialization. A null list drops the key under Gson's default settings.
     */
    public PromoRequest(List<Integer> promoIds) {
        this.promoIds = promoIds;
    }


    @Override
    public String toString() {
        ToStringBuilder sb = new ToStringBuilder(this);
        sb.append("promoId", this.promoIds);

        return sb.toString();
    }
}
