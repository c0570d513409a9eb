/*
 * Persists game values in three MIDP record stores opened by the constructor: text-encoded
 * integers, text-encoded levels, and scores stored as four-byte ints, one per record. Inserts
 * append records, reads scan every record or fetch one by id, and updates overwrite an existing
 * id, so a record must be inserted before it can be updated. Store and stream errors are caught
 * and dropped, leaving a field null or a read returning an earlier value.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class LiquidDB {
	public RecordStore rsLEVEL = null;
	public RecordStore rsScore=null;
	public RecordStore rsdb=null;


	

	public LiquidDB() {
		
		Open_db();
		Open_LEVEL();
		Open_Score();
		
	}


	/**
	 * If opening fails, rsdb stays null and later calls on it end in their own caught exceptions.
	 */
	public void Open_db() {
			try {
				rsdb = RecordStore.openRecordStore("Liquiddb", true); 
			} catch (Exception e) {
			}
		}
	public synchronized void INSERT_db(String v1) {
		 byte input[] = v1.getBytes();
	       	try {
	   		rsdb.addRecord(input, 0, input.length);
	   		} catch (Exception e) {
	   		} 
	   	}

	public int dbValue;
    public int READ_db() {       
		int i =0;
	 try {
		byte[] readData = new byte[5];
			
		int numRec = rsdb.getNumRecords();
		// Record ids start at 1; each record is parsed in turn, so the last one decides dbValue,
		// and a failure keeps the value already held.
		for (i = 1; i <= numRec; i++) {
			// The five-byte buffer is replaced by a larger one when a record does not fit.
			if (rsdb.getRecordSize(i) > readData.length) {
				readData = new byte[rsdb.getRecordSize(i)];
			}
			int dataSize = rsdb.getRecord(i, readData, 0);
			
			dbValue= Integer.parseInt(new String(readData, 0, dataSize));
			
			}
			} catch (Exception e) {
			}
	 return dbValue;
	}
    
    public void Open_LEVEL() {
		try {
			rsLEVEL = RecordStore.openRecordStore("LEVEL", true);
		} catch (Exception e) {
		}
	}
    
    public synchronized void INSERT_LEVEL(String v1) {
	 		byte input[] = v1.getBytes();
		try {
		rsLEVEL.addRecord(input, 0, input.length);
		} catch (Exception e) {
		} 
	}
   
    
	public int READ_LEVEL() {
	
		int i=0;
		int level = 0;
		try {
			byte[] readData = new byte[5];
				
			int numRec = rsLEVEL.getNumRecords();
			for (i = 1; i <= numRec; i++) {
				if (rsLEVEL.getRecordSize(i) > readData.length) {
					readData = new byte[rsLEVEL.getRecordSize(i)];
				}
				int dataSize = rsLEVEL.getRecord(i, readData, 0);
				
				// An empty store, or a first record that fails to parse, gives level 0.
				level = Integer.parseInt(new String(readData, 0, dataSize));
				
				}
				} catch (Exception e) {
				}
		
		return level;
	}
    
    public void Updat_Level(String v1) {
 		 byte input[] = v1.getBytes();
 	    // Only record 1 is rewritten, so INSERT_LEVEL must have added a record first.
 	    int recStoreId = 1; 
 		try {
 		  rsLEVEL.setRecord(recStoreId, input, 0, input.length);
 		} catch (Exception e) {
 		} 
 	}
    
   


	public void Open_Score() {
	     try { 
	    	 this.rsScore = RecordStore.openRecordStore("Score", true);
	       	} catch (Exception re) { 
		      }
		}
   
	
	public void writeScore() {
	          int[] score = new int[10];
	           for (int i = 0; i < score.length; i++) {
		         	 score[i]=0;
		         }
	           
	   		write_Score(score);
	}
		
	
	/**
	 * Resetting the buffer after each add makes every record hold one four-byte big-endian int; on
	 * a fresh store, ten entries become ids 1 to 10.
	 */
	public void write_Score(int[] score){
		try {
			   ByteArrayOutputStream baos = new ByteArrayOutputStream();
			   DataOutputStream dos = new DataOutputStream(baos);
			   int i = 0;
			   byte[] bytes = null;
			   final int length = score.length;
			   // one record per score entry
			   while (i < length)
			   {
			     dos.writeInt(score[i]);
			     dos.flush();
			     bytes = baos.toByteArray();
			     rsScore.addRecord(bytes, 0, bytes.length);
			     baos.reset();
			     i++;  
			   } 
			   baos.close();
			   dos.close(); 
			  } 
			   
			  catch (Exception ae) { 
			    }
		}
	
	
	 private int storedScore;
	public int Read_Score(int id){
		  try { 
		     	byte[] readData = new byte[50]; //Used to hold data coming from record store
		        // The stream wraps the buffer before getRecord fills it, and readInt sees the
		        // filled bytes because the stream reads the array only when read.
		        ByteArrayInputStream bais = new ByteArrayInputStream(readData);
		    	DataInputStream dis = new DataInputStream(bais);
		    	
		    	
		    	/*Now read back from the the store*/
		            rsScore.getRecord(id, readData, 0);
		            storedScore = dis.readInt();
		    
		        bais.reset(); //Reset the input stream to the beginning.
		        bais.close();
		        dis.close();
		     } catch(Exception e) { 
		     } 
		// On failure, such as a missing id, this returns the score from the previous successful
		// call, or 0.
		return storedScore;
		
	}
	
	
	  public void Updat_Score(int v1,int recStoreId) {
			
   		 ByteArrayOutputStream baos1 ;
		 try {
			  baos1 = new ByteArrayOutputStream();
			   DataOutputStream dos1 = new DataOutputStream(baos1);
		 	   dos1.writeInt(v1);
		      dos1.flush(); 
		      byte[] bytes1 = baos1.toByteArray();
		      rsScore.setRecord(recStoreId, bytes1, 0, bytes1.length);
		   	
			   baos1.reset();
			   baos1.close();
			   dos1.close();  
		   } catch (Exception re) { 
		    }
		}



	

	
	
}
