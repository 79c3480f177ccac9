package app.payment.response;

public class ResponseStub extends ResponseBase
{
    private String g_strKeyword, g_strMessage;

    @Override
    public String getTag()
    {
        return g_strKeyword;
    }

    public String getPayeeName()
    {
        return g_strMessage;
    }

    /**
     * Nothing assigns either field, so both getters always return null.
     */
    protected ResponseStub()
    {
        super(null, 0);
    }

    /**
     * The TKP receipt: the tag in part 0, the receipt text in part 2 with ":@:" as line breaks.
     */
    public ResponseStub(String data, int id)
    {
        super(data, id);
        if (parts.length >= 3)
        {
            g_strKeyword = parts[0];
            g_strMessage = parts[2].replaceAll(":@:", "\n");
        }
    }
}
