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
}
