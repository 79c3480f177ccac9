/*
 * Parses a response of at least ten parts into the tag, a reference, four plain values and three
 * delimited lists. textA and textB are split into records on ":@:", with each record's ":#:"
 * fields rejoined as " - ", and only the textB records are sorted. textC is split into names on
 * ":#:" and kept in input order. Fewer than ten parts leaves every field and list null and logs
 * the count.
 */
package app.payment.response;

import app.log.DebugLog;
import app.util.CodeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TwbListResponse extends ResponseBase
{

	private String code;
	private String reference;
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String textA;
	private String textB;
	private String textC;
	private ArrayList<String> details;
	private ArrayList<String> totalBalance;
	private ArrayList<String> myArray;

	public TwbListResponse(String data, int id)
	{
		super(data, id);

		if (parts.length >= 10)
		{
			this.code = parts[0];
			this.reference = parts[2];
			this.field1 = parts[3];
			this.field2 = parts[4];
			this.field3 = parts[5];
			this.field4 = parts[6];
			this.textA = parts[7];
			this.textB = parts[8];
			this.textC = parts[9];
			// The lists must exist before the helpers below run, since each helper appends to one
			// of them.
			this.details = new ArrayList<String>();
			this.totalBalance = new ArrayList<String>();
			this.myArray = new ArrayList<String>();
			String[] s1 = CodeUtils.splitString(this.textA, ":@:");
			String[] s2 = CodeUtils.splitString(this.textB, ":@:");
			String[] s3 = CodeUtils.splitString(this.textC, ":#:");
			addLabels(s1);
			addSortedEntries(s2);
			addNames(s3);
		}
		else
		{
			DebugLog.error("TWB1_Pcs :" + parts.length);
		}

	}

	private void addNames(String[] names)
	{
		for (String name : names)
		{
			this.totalBalance.add(name);
		}
	}

	private void addLabels(String[] entries)
	{
		for (String entry : entries)
		{
			this.details.add(entry.replaceAll(":#:", " - "));
		}
	}

	private void addSortedEntries(String[] entries)
	{
		for (String entry : entries)
		{
			this.myArray.add(entry.replaceAll(":#:", " - "));
		}

		// The key is the third field ignoring case: "01:#:X:#:bank" becomes "01 - X - bank" and
		// sorts by "bank". A record with fewer than three fields makes split()[2] throw, and the
		// constructor does not catch it.
		Collections.sort(this.myArray, new Comparator<String>()
		{
			@Override
			public int compare(String lhs, String rhs)
			{
				String lhs1 = lhs.split(" - ")[2];
				String rhs1 = rhs.split(" - ")[2];
				return lhs1.compareToIgnoreCase(rhs1);
			}

		});
	}

	@Override
	public String getTag()
	{
		return this.code;
	}

	public ArrayList<String> getNames()
	{
		return this.totalBalance;
	}

	public ArrayList<String> getLabels()
	{
		return this.details;
	}

	/**
	 * field1 to field4 come from parts[3] to parts[6], so this getter and the next three return
	 * parts[4], parts[6], parts[3] and parts[5].
	 */
	public String getMaxAccountLength()
	{
		return this.field2;
	}

	public String getMaxAmount()
	{
		return this.field4;
	}

	public String getMinAccountLength()
	{
		return this.field1;
	}

	public String getMinAmount()
	{
		return this.field3;
	}

	public String getReference()
	{
		return this.reference;
	}

	public ArrayList<String> getSortedEntries()
	{
		return this.myArray;
	}
}
