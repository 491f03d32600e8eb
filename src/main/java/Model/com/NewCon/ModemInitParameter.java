package Model.com.NewCon;

import Model.Properties.ProgramProperties;

/**
 * Modem Parameters
 */
public class ModemInitParameter
{
    //Modem parameters
    private String initText1;
    private String initText2;
    private String initText3;
    private String initText4;
    private String initText5;
    private String initText6;
    private String initText7;
    private String initText8;
    private boolean callZeroBefore;


    /**
     * All values are read from ProgramProperties once, here; later property changes only reach
     * this object through the setters.
     */
    public ModemInitParameter()
    {
        this.gsmModemItitLoad();        
    }

    /**
     * Each missing key gets a default: callZeroBefore becomes false and each init text becomes
     * "AT". A present text value is cast to String, so a non-String value throws
     * ClassCastException.
     */
    private void gsmModemItitLoad()
    {
        //Init Text call
        if(ProgramProperties.getInstance().containsKey("GsmModemInitZeroCall"))
        {
            // Only the exact value "1" enables callZeroBefore; "true", " 1" or any other value
            // leaves it false.
            if(ProgramProperties.getInstance().get("GsmModemInitZeroCall").equals("1"))
                this.callZeroBefore = true;
            else
                this.callZeroBefore = false;
        }
        else
        {
            this.callZeroBefore = false;
        }
        
        //Text 1
        if(ProgramProperties.getInstance().containsKey("GsmModemInitText1"))
        {
            // Trimmed so surrounding whitespace never reaches the modem, e.g. " ATZ " becomes
            // "ATZ". The same applies to texts 2 to 8.
            this.initText1 = ((String)ProgramProperties.getInstance().
                get("GsmModemInitText1")).trim();
        }
        else
        {
            this.initText1 = "AT";
        }
        //Text 2
        if(ProgramProperties.getInstance().containsKey("GsmModemInitText2"))
        {
            this.initText2 = ((String)ProgramProperties.getInstance().
                get("GsmModemInitText2")).trim();
        }
        else
        {
            this.initText2 = "AT";
        }
        //Text 3
        if(ProgramProperties.getInstance().containsKey("GsmModemInitText3"))
        {
            this.initText3 = ((String)ProgramProperties.getInstance().
                get("GsmModemInitText3")).trim();
        }
        else
        {
            this.initText3 = "AT";
        }
        //Text 4
        if(ProgramProperties.getInstance().containsKey("GsmModemInitText4"))
        {
            this.initText4 = ((String)ProgramProperties.getInstance().
                get("GsmModemInitText4")).trim();
        }
        else
        {
            this.initText4 = "AT";
        }
        //Text 5
        if(ProgramProperties.getInstance().containsKey("GsmModemInitText5"))
        {
            this.initText5 = ((String)ProgramProperties.getInstance().
                get("GsmModemInitText5")).trim();
        }
        else
        {
            this.initText5 = "AT";
        }
        //Text 6
        if(ProgramProperties.getInstance().containsKey("GsmModemInitText6"))
        {
            this.initText6 = ((String)ProgramProperties.getInstance().
                get("GsmModemInitText6")).trim();
        }
        else
        {
            this.initText6 = "AT";
        }
        //Text 7
        if(ProgramProperties.getInstance().containsKey("GsmModemInitText7"))
        {
            this.initText7 = ((String)ProgramProperties.getInstance().
                get("GsmModemInitText7")).trim();
        }
        else
        {
            this.initText7 = "AT";
        }
        //Text 8
        if(ProgramProperties.getInstance().containsKey("GsmModemInitText8"))
        {
            this.initText8 = ((String)ProgramProperties.getInstance().
                get("GsmModemInitText8")).trim();
        }
        else
        {
            this.initText8 = "AT";
        }
    }
    
    //----------------Setter----------------

    public void setInitText1(String initText1)
    {
        // Setters store the value as given, without trimming or the "AT" default, so null or
        // padded text can be set here.
        this.initText1 = initText1;
    }

    public void setInitText2(String initText2)
    {
        this.initText2 = initText2;
    }

    public void setInitText3(String initText3)
    {
        this.initText3 = initText3;
    }

    public void setInitText4(String initText4)
    {
        this.initText4 = initText4;
    }

    public void setInitText5(String initText5)
    {
        this.initText5 = initText5;
    }

    public void setInitText6(String initText6)
    {
        this.initText6 = initText6;
    }

    public void setInitText7(String initText7)
    {
        this.initText7 = initText7;
    }

    public void setInitText8(String initText8)
    {
        this.initText8 = initText8;
    }

    public void setCallZeroBefore(boolean callZeroBefore)
    {
        this.callZeroBefore = callZeroBefore;
    }

    //----------------Getter------------------

    public String getInitText1()
    {
        return initText1;
    }

    public String getInitText2()
    {
        return initText2;
    }

    public String getInitText3()
    {
        return initText3;
    }

    public String getInitText4()
    {
        return initText4;
    }

    public String getInitText5()
    {
        return initText5;
    }

    public String getInitText6()
    {
        return initText6;
    }

    public String getInitText7()
    {
        return initText7;
    }

    public String getInitText8()
    {
        return initText8;
    }

    public boolean isCallZeroBefore()
    {
        return callZeroBefore;
    }
}
