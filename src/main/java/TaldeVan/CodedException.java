package TaldeVan;

/**
 * <p>Unchecked exception that keeps the message and the error code
 * of an FtpException.</p> 
 */
public class CodedException extends RuntimeException {
    
    private int errorCode;    
    
    /**
     * <p>Creates a new CodedException from a FtpException.</p>
     * 
     * @param ex the FtpException.
     */
    public CodedException(FtpException ex) {
        super(ex.getMessage(), ex);
        this.errorCode = ex.getErrorCode();
    }

    /**
     * <p>Returns the error code</p>
     * 
     * @return error code
     */
    public int getErrorCode() {
        return this.errorCode;
    }    
}
