/*
 * Parses a favourite-list response of exactly six parts into a reference, an account number, an
 * info text and a list of Payment entries built from nickname and phone number pairs. All parsing
 * is done in the constructor; the getters only return its results.
 */
package app.payment.response;

import app.log.DebugLog;
import app.model.Payment;
import app.util.CodeUtils;
import java.util.ArrayList;

public class FavouriteListResponse extends ResponseBase {
    private String reference;
    private String accountNumber;
    private String info;
    private String rawFavourites;

    private ArrayList<Payment> favourites;


    public FavouriteListResponse(String data, int kind) {
        super(data, kind);

	    // Any other part count leaves every field null, and favourites then stays null too.
	    // parts[1] is not read.
	    if (parts.length == 6) {

	        String keyword = 	parts[0];
	        reference = 		parts[2];
	        accountNumber = 	parts[3];
	        info = 				parts[4];
	        rawFavourites = 	parts[5];

	        DebugLog.info(reference);
	        DebugLog.info(accountNumber);
	        DebugLog.info(info);
	        DebugLog.info(rawFavourites);
	    }

        // An empty or missing list field gives a null favourites list, not an empty one, so
        // callers must check getFavourites for null.
        if (rawFavourites != null && !rawFavourites.equals("")) {
            favourites =  new ArrayList<Payment>();

            try {
                String[] favouritesRaw = CodeUtils.splitString(rawFavourites, ":@:");

                for (String from : favouritesRaw) {
                    // Each ":@:" entry needs at least two ":#:" fields. A shorter one throws and
                    // the catch logs it; entries added before it are kept, and later ones are
                    // dropped.
                    String[] comp = CodeUtils.splitString(from, ":#:");

                    String g_strNickname = comp[0];
                    String g_strPhoneNum = comp[1];


                    favourites.add(new Payment(g_strNickname, g_strPhoneNum));

                    DebugLog.info("*** g_aryLstFavoriteList "+g_strNickname+" - "+g_strPhoneNum);
                    DebugLog.info("*** g_strNickname - "+g_strNickname);
                    DebugLog.info("*** g_strPhoneNum - "+g_strPhoneNum);

                }

            } catch (Exception e) {
                DebugLog.error("PSERBU2_Pcs getFavouriteList:" + e.toString());
            }
        }
    }

    public ArrayList<Payment> getFavourites() {
        return favourites;
    }

    public String getInfo() {
        return info;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getReference() {
        return reference;
    }

}
