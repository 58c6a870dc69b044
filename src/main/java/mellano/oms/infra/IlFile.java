package mellano.oms.infra;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.StringHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/**
 * Variety of helper methods 
 */
public class IlFile
{

  // File mode: open for reading
  public static final int ReadCN = 0 ;

  // File mode: open for writing
  public static final int WriteCN = 1 ;

  // File mode: open for writing at the end of the file
  public static final int AppendCN = 2 ;


  /**
   concatenates list of directory names and file name into file path

   file path is independent of underlying operating system 
   */
  public static String createPath(String[] directoryList, String fileName)
  {
    // Every directory name is followed by a separator, so {"a","b"} with "c.txt" gives "a/b/c.txt"
    // on Unix. A null file name leaves a trailing separator, and both arguments null give "".
    StringBuffer path = new StringBuffer();

    if(directoryList != null)
    {
      for(int i = 0; i < directoryList.length; i++)
      {
        path.append(directoryList[i]);
        path.append(File.separator);
      }
    }

    if(fileName != null)
    {
      path.append(fileName);
    }

    return(path.toString());
  }


  /**
   checks whether the given path or file name is exists or not.
   */
  public static boolean exists(String fileNameOrPath)
  {
    boolean exists = (new File(fileNameOrPath)).exists();

    return(exists);
  }


  /**
   given a two strings: path name and  file name,  the method concatenates 
   the two strings but adds one file separator character between them
   (only if the path exists):

   <full_path_name> = <filePath>  + FILE_SEPARATOR + <fileName>

   the method opens the file and writes string fileContext into it.

   if the parameter fileMode is set to 
   IlFile.ReadCN - it is unaccepted state 
   IlFile.AppendCN - the string will be appended 
   IlFile.WriteCN - an existed file will be overwritten 
   */
  public static ErrorCode writeStr(String filePath, String fileName, int fileMode, String fileContext)
  {
    // Both checks run before anything is opened, so a rejected call creates no file.
    if(fileContext == null)
    {
      String[] errorParams = {"there is no context to write"} ;
      IlSession.getSession().getIlMessageStack().push(3008, errorParams, null) ;
      return(ErrorCode.errorCN);
    }

    if(fileName == null)
    {
      String[] errorParams = {"file name is not specified"} ;
      IlSession.getSession().getIlMessageStack().push(3008, errorParams, null) ;
      return(ErrorCode.errorCN);
    }

    // Adds one file separator character between them: 
    // <full_path_name> = <filePath>  + FILE_SEPARATOR + <fileName> 
    if(filePath != null && exists(filePath))
    {
      // The directory is prefixed only when it exists. Otherwise the bare file name is opened
      // relative to the working directory.
      fileName = filePath + File.separator + fileName ;
    }

    if( writeFile(fileContext, fileName, fileMode) )
    {
      return(ErrorCode.successCN);
    }

    Log log = LogManagerFactory.get().find(IlFile.class); 
    log.info("It is impossible to create OMS Server output file");

    return(ErrorCode.errorCN);

  }

  /**
   given a path name this method substitutes in it the path elements
   starting with "$" by the value of the system property of that name.

   returns null if such a value cannot be retrieved.
   */
  public static String expandPathWithEnvVariable(String filePath)
  {
    if(filePath == null)
    {
      return(null);
    }

    StringBuffer newPath = new StringBuffer();
    if(filePath.startsWith(File.separator))
    {
      newPath.append(File.separator);
    }
    // Separator characters act as delimiters, so trailing and doubled separators produce
    // no tokens and are absent from the result. A leading separator is kept.
    StringTokenizer st = new StringTokenizer(filePath, File.separator);

    while (st.hasMoreTokens())
    {
      String token = st.nextToken();

      // check for env variable start "$"
      if(token.startsWith("$"))
      {
        String variableName = token;
        // The property name keeps its leading "$": the token "$X" looks up the system property
        // "$X".
        token = System.getProperty(variableName);

        if(token == null)
        {
          String[] errorParams = {"failed to retrieve the value of environment variable " + variableName} ;
          IlSession.getSession().getIlMessageStack().push(3008, errorParams, null) ;
          return null;
        }
      }//env variable start

      newPath.append(token);

      // A separator goes only between tokens, never after the last one.
      if(st.hasMoreTokens())
      {
        newPath.append(File.separator);
      }

    }//while more

    return newPath.toString();
  }


  /**
   creates new directory with a user defined name, if it does not exists yet.

   if the system relative or absolute path is specified it must follow the system rules.

   */
  public static ErrorCode createDirectory(String dirName)
  {
    if(dirName != null)
    {
      File file = new File(dirName);

      if(! file.exists())
      {
        // mkdirs also creates missing parent directories. A path that already exists counts as
        // success, and so does a null name.
        if(! file.mkdirs())
        {
          String[] errorParams = {"failed to create the directory : " + dirName} ;
          IlSession.getSession().getIlMessageStack().push(3008, errorParams, null) ;
          return(ErrorCode.errorCN);
        }
      }
    }

    // success
    return(ErrorCode.successCN);
  }


  /**
   Writes string writeStr into a file while opening the file, writing and closing it
   by using the infrastructure methods.

   @param writeStr - String to write
   @param fileName - File full path and name
   @param fileMode - Mode controlling of write the file: Append, Read, Write
   @return - Got error or not
   */
  private static boolean writeFile(String writeStr, String fileName, 
      int fileMode)
  {
    IlFile file = new IlFile();

    if( file.open(fileName, fileMode) )
    {
      // Interning gives one shared String per path text, so writers using the same spelling lock
      // the same monitor. Different spellings of one file do not share a lock.
      fileName = fileName.intern();

      // For the same file (and it is support several statement writing 
      // into Server side) it needs to make synchronization.
      int written;
      synchronized(fileName)
      {
        written = file.write(writeStr);
      }

      return( file.close() && written != -1 );
    }

    return(false);
  }


  private RandomAccessFile raf = null;

  /** Opens the file in the given mode */
  public boolean open(String fileName, int mode)
  {
    if( fileName != null )
    {
      try
      {
        // Modes other than the three constants open nothing but still return true.
        if(mode == ReadCN)
        {
          raf = new RandomAccessFile(fileName, "r");
        }

        if(mode == WriteCN)
        {
          // "rw" does not truncate, so the file is emptied explicitly and writing starts at
          // offset 0.
          raf = new RandomAccessFile(fileName, "rw");
          raf.setLength(0);
        }

        if(mode == AppendCN)
        {
          raf = new RandomAccessFile(fileName, "rw");
          raf.seek( raf.length() );
        }

        return(true);
      }
      catch(Exception e)
      { 
        return(false); 
      }
    }

    return(false);
  }

  /**
   * close does not reset raf, so this stays true after close.
   */
  public boolean isOpen() 
  { 
    return(raf != null); 
  }

  /** Close some opened relative file */
  public boolean close()
  {
    try
    {
      if(raf != null) { raf.close() ; }
      return(true);
    }
    catch(Exception e)
    { 
      return(false); 
    }
  }

  /** Checks whether some file's pointer is on the end of the file or not */
  public boolean eof()
  {
    try
    {
      // Any exception, including one from a file that was never opened, is reported as end of
      // file.
      return(raf.getFilePointer() == raf.length()) ;
    }
    catch(Exception e)
    { 
      return(true); 
    }
  }

  /** Writes string into some file and returns its length or -1 in a case of failure */
  public int write(String data)
  {
    if( (data == null) || (raf == null) ) { return(-1); };
    try
    {
      // writeUTF writes a 2-byte length and then modified UTF-8. The return value counts chars,
      // not bytes: "abc" writes 5 bytes and returns 3. Encodings over 65535 bytes throw, which
      // gives -1.
      raf.writeUTF(data);
      return(data.length());
    }
    catch(Exception e)
    { 
      return(-1); 
    }
  }

  /** Writes string plus New Line character ('\r') and returns string's length +1 OR -1 in a case of failure */
  public int writeLine(String line)
  {
    if(line != null)
    { 
      // Char 13 is a carriage return. It goes into the same UTF record as the line, hence length +
      // 1.
      return( write(line + (char)13) ); 
    }
    return(-1);
  }

  /** Writes new line character ('\r') and returns 1 in a case of success or -1 in a case of failure */
  public int newLine()
  {
    if(raf != null)
    {
      try
      {
        // A single raw byte with no UTF length prefix, unlike writeLine.
        raf.writeByte( (int)(char)13 );
        return(1);
      }
      catch(Exception e)
      { 
        return(-1); 
      }
    }
    return(-1);
  }


  /** Reads up to maxLen bytes into o_line and returns the number of bytes read or -1 in a case of failure */
  public int read(StringHolder o_line, int maxLen)
  {
    if(raf != null)
    {
      try
      {
        // The String is built only from the bytes read.
        // At end of file the return is -1 and o_line is still set.
        byte[] buf = new byte[maxLen];
        int retval = raf.read(buf);
        o_line.value = new String(buf, 0, Math.max(retval, 0));
        return(retval);
      }
      catch(Exception e)
      { 
        return(-1); 
      }
    }
    return(-1);
  }


  /** The method reads a line without its line terminator
      and returns its length or -1 in a case of failure. */
  public int readLine(StringHolder o_line)
  {
    if(raf != null)
    {
      try
      {
        // At end of file readLine returns null, so o_line is set to null and length() throws,
        // which gives -1. Bytes map one-to-one to chars without UTF decoding.
        String line = raf.readLine();
        o_line.setValue(line);
        return( line.length() );
      }
      catch(Exception e)
      { 
        return(-1); 
      }
    }
    return(-1);
  }


  /**
   * @see Object#finalize()
   * This method makes sure that the file will be closed properly.
   */
  @Override
  protected void finalize() throws Throwable
  {
    close();
  }


  /** Copies files from one location to another
   */
  public static ErrorCode copy(String to, String from)
  {
    FileInputStream in = null; 
    FileOutputStream out = null;
    try
    {
      in = new FileInputStream(from);
      // The target is created or truncated only after the source opened, so a missing source
      // leaves the target untouched.
      out = new FileOutputStream(to);

      byte[] buffer = new byte[4096];
      int num;
      // read returns -1 only at end of stream, and num may be less than 4096 on the last chunk.
      while ((num = in.read(buffer)) > -1)
      {
        out.write(buffer, 0, num);
      }
      return(ErrorCode.successCN);
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true); 
      IlSession.getSession().getMessageStack().push(msg);
      return(ErrorCode.errorCN);
    }
    finally
    {
      // Each stream is closed in its own try, so a failure closing one still lets the other close.
      // Close errors are ignored.
      try 
      { 
      if(in != null) 
      { 
        in.close(); 
      } 
      }
      catch(Exception e)
      {
      }
      try 
      { 
      if(out != null) 
      { 
        out.close(); 
      } 
      }
      catch(Exception e)
      {
      }
    }
  }

}
