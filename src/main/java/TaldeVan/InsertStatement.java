package TaldeVan;

/**
 * <p>Class to execute the INSERT statement on the Roles table.</p>
 */
public class InsertStatement implements StatementHandler {
    
    /**
     * <p>Number of rows to insert</p>
     */
    private int itemCount;
    
    /**
     * <p>Executes the insert for each input row.</p>
     * 
     * @param conn connection variable
     * @exception FilterException error
     */
    @Override
    public void execute(OperationContext conn) throws FilterException {
        
        CommandRequest c = new CommandRequest();

        // setup standard values/objects
        RequestSupport.configure(conn, c); 
        if (StringUtils.isPlatformRuntime()) {
            StringUtils.applyOptions(conn, null);

            // use the platform HTTP client
            c.setOption("UsePlatformHTTPClient=true");
        }
        try {
            insertRows(conn, c);
        } catch (FilterException e) {
            
            // report the failure
            writeResult(conn, false);
            
            RequestSupport.handleError(conn, c, e);
            
            RequestSupport.logError(conn, e);
        }
    }
    
    /**
     * <p>Processes the row values along with the iteration count
     * and returns the status of each iteration to the user</p>
     * 
     * @param conn the connection
     * @param c the command request
     * @exception FilterException if the operation cant be completed
     */
    private void insertRows(OperationContext conn, CommandRequest c)
        throws FilterException {
        
        // get the item count
        String item = conn.getInput("itemcount");
        itemCount = StringUtils.toInt(item, 0);
        
        // vars
        int i;
        String name, description, permission;
        
        // for each row
        for (i = 0; true; i++) {
            
            // reset info
            c.getParameters().clear();
            c.reset();
            
            // get the inputs from fields
            name = conn.getInputAt("Name", i);
            description = conn.getInputAt("Description", i);
            permission = conn.getInputAt("Permissions", i);
            
            // validate
            if (StringUtils.isEmpty(name)) {
                throw ExceptionFactory.missingColumns(
                    "The following columns: '{0}' must be specified to execute "
                        + "'INSERT' statements on the '{1}' table.",
                    "Name",
                    "Roles");                
            }
            
            // set the fields
            c.setName(0, conn.getInputAt("name", i));
            if(!StringUtils.isEmpty(description))
                c.setDescription(0, conn.getInputAt("description", i));
            if(!StringUtils.isEmpty(permission))
                c.setPermissions(0, permission);
                
            // commit
            c.submit();
            writeResult(conn, true);
            
            // stop after the last item, or after one row if item count is 0
            if ((i + 1) >= itemCount || itemCount == 0)
                 break;
        }
    }
    
    /**
     * <p>Writes the status of the execute method in the
     * output</p>
     * 
     * @param conn the operation context
     * @param success the operation status
     * @exception FilterException error
     */
    private void writeResult(OperationContext conn, boolean success) throws FilterException {
        
        // if multiple items
        if (itemCount > 0) {
            conn.setOutput("Success", StringUtils.valueOf(success));
            conn.setOutput("AffectedRows", (success ? "1" : "0"));
        } else {
            conn.setOutput("@affectedrows", (success ? "1" : "0"));
        }
        
        // done
        conn.pushRow();
    }
    
    /**
     * <p>Returns an empty string.</p>
     */
    @Override
    public String describe() {
        return "";
    }
}
