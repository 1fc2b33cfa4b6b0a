package control;

import lejos.hardware.motor.UnregulatedMotor;
import lejos.hardware.port.MotorPort;
import lejos.utility.Matrix;

/**Joint moves of the arm, each closed-loop through a PIDController.
 * Steps are relative and in radians.
 */
public class Move{

	/**the program's one Move*/
	private static Move instance;
	/**joint motors - around the origin, first link, second link respectively*/
	private final UnregulatedMotor[] joints = {new UnregulatedMotor(MotorPort.A),
			new UnregulatedMotor(MotorPort.B), new UnregulatedMotor(MotorPort.C)};
	/**PID gains - kp, ki, kd respectively*/
	private final double[] K = {2, 0, 0};
	/**maximum power sent to a motor*/
	private final int pm = 100;
	/**time in milliseconds after which a move is aborted*/
	private final int to = 3000;

	/**Returns the program's one Move, made on the first call*/
	public static Move getInstance(){
		// Made on the first call only, so the three motor ports are opened once for the whole
		// program.
		if(instance == null){instance = new Move();}
		return instance;
	}

	/**Turns joint 1 by the step in row 0, column col of del_q*/
	public static void J1(Matrix del_q, boolean immediateReturn, int col){
		getInstance().turn(0, del_q, immediateReturn, col);
	}

	/**Turns joint 2 by the step in row 1, column col of del_q*/
	public static void J2(Matrix del_q, boolean immediateReturn, int col){
		getInstance().turn(1, del_q, immediateReturn, col);
	}

	/**Turns joint 3 by the step in row 2, column col of del_q*/
	public static void J3(Matrix del_q, boolean immediateReturn, int col){
		getInstance().turn(2, del_q, immediateReturn, col);
	}

	/**Turns joint j by the step in row j, column col of del_q, on a thread
	 * of its own if immediateReturn*/
	private void turn(int j, Matrix del_q, boolean immediateReturn, int col){
		// Radians become whole degrees. For example, -pi/2 gives -90, and pi/16 (11.25) gives 11.
		// pi/8 is 22.5 and gives 22, since rint rounds a half to the even side.
		int sp = (int) Math.rint(Math.toDegrees(del_q.get(j, col)));
		PIDController pid = new PIDController(joints[j], sp, K, pm, to);
		// When immediateReturn is set, the caller goes on at once and is not told when, or
		// whether, the joint arrives.
		if(immediateReturn){new Thread(pid).start();}
		else{pid.run();}
	}
}
