package syvidor;

import java.io.IOException;

public final class FormatException
  extends IOException
{

  private String detail;
  
  public FormatException(final String detail)
  {
    super();
    
    this.detail = detail;
  }
//public FormatException (String)
  
// Accessors

  public final String getDetail()
  {
    return this.detail;
  }
//public final String getDetail ()

}
//public final class FormatException
