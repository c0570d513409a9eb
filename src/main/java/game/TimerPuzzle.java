/*
 * Measures play time from a start timestamp and formats seconds as text. elapsedSeconds records
 * the running total, which restartTime uses to resume by backdating the start, so elapsedSeconds
 * must be called before a pause.
 */
package game;

public class TimerPuzzle {
	private long startTime;
	private long elapsed;

	public void resetTime(){
		startTime = System.currentTimeMillis();		
	}
	public void restartTime(){
		startTime = System.currentTimeMillis() - elapsed;		
	}
	public int elapsedSeconds(){
		elapsed = (System.currentTimeMillis() - startTime);
		 return (int)(elapsed / 1000);
	}
	public static String toTime(int secs) {
		StringBuffer time = new StringBuffer();
		int hours = secs / 3600;
		if(hours > 0) {
			// Hours lead the returned text, e.g. 3725 seconds gives "1h02m05".
			time.append(hours).append('h');
			secs -= hours * 3600;
		}
		int mins = secs / 60;
		if(mins > 0) {
			secs -= mins * 60;
		}
		// Minutes and seconds are zero-padded to two digits, e.g. 65 gives "01m05" and 7 gives
		// "00m07".
		if(mins > 0) {
			if(mins < 10){
				if(secs < 10){
					return time.toString() + "0"+ mins +"m"+"0"+ secs;
				}else{
					return time.toString() + "0"+ mins +"m"+ secs;
				}
			}else{
				if(secs < 10){
					return time.toString() + mins +"m"+"0"+ secs;
				}else{
					return time.toString() + mins +"m"+ secs;
				}
			}
		} else {
			if(secs < 10){
				return time.toString() + "00m0"+secs;
			}else{
				return time.toString() + "00m"+ secs;
			}
		}
	}
}
