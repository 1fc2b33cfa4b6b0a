package control;

import lejos.hardware.Sound;
import lejos.hardware.motor.UnregulatedMotor;
import lejos.utility.Stopwatch;

/**PID controller for individual joints. Samples every sampleRate milliseconds.
 * Has in-built dead reckoning with tachometer measurements.
 */
public class PIDController implements Runnable{

	/**motor object*/
	private final UnregulatedMotor m;
	/**stopwatch for dead reckoning*/
	private final Stopwatch timer = new Stopwatch();
	/**PID gains - kp, ki, kd respectively*/
	private final double[] K;
	/**cycle period in milliseconds*/
	private final int sampleRate = 10;

	/**set point*/
	private final int sp;
	/**process variable*/
	private int pv;
	/**power to motor*/
	private int power;
	/**error in process variable and set point*/
	private int error;
	/**error at the previous sample*/
	private int prevError;
	/**integral of error*/
	private double integral;
	/**derivative of error*/
	private double derivative;
	/**time elapsed between samples*/
	private double delta_t;
	/**total time elapsed*/
	private double elapsed_t;
	/**maximum power sent to the motor*/
	private final int pm;
	/**time at which move command is aborted*/
	private final int to;

	/**PID controller. Closed-loop feedback control on movement of a single
	 * motor towards a tachometer set point.*/
	public PIDController(UnregulatedMotor m, int sp, double[] K, int pm, int to){
		this.m = m;
		this.sp = sp;
		this.K = K;
		this.pm = pm;
		this.to = to;
	}

	@Override
	public void run() {
		/*initialise and run*/
		this.error = this.sp;
		// Starting prevError equal to error keeps the loop from exiting at once, and the first
		// derivative term is then 0/0, which is NaN in double arithmetic.
		this.prevError = this.error;
		this.derivative = 0;
		this.integral = 0;
		this.delta_t = 0;
		this.elapsed_t = 0;
		this.power = 0;
		m.resetTachoCount();
		timer.reset();
		// Exits only once two consecutive samples read zero error, or on timeout.
		while(error != 0 || prevError != 0){
			/* i_new = i_old + e*dt*/
			integral += error * this.delta_t / 100d;
			// On the first pass delta_t is 0, so a nonzero error difference here would give an
			// infinite derivative.
			derivative = (this.error - this.prevError) / (this.delta_t/ 100d);
			// Magnitude only; direction comes from the sign of the error, and the result is capped
			// at pm.
			power = (int) Math.abs((K[0] * error) + (K[1] * integral) + (K[2] * derivative));
			m.setPower(this.sign(error) * Math.min(this.pm, power));
			// Busy-waits until at least sampleRate milliseconds have passed, so delta_t is
			// normally about 10.
			while(timer.elapsed() < this.sampleRate){}
			delta_t = timer.elapsed();
			elapsed_t += delta_t;
			timer.reset();
			prevError = error;
			pv = m.getTachoCount();
			error = this.sp - pv;
			//exit if target not reached after reasonable time
			if(elapsed_t > to){
				Sound.buzz();
				break;
			}
		}
		// cut power
		m.setPower(0);
		// signal that the set point was not reached
		if(error != 0){Sound.beepSequence();}
	}

	/**Returns sign of double*/
	private int sign(double g){
		if (g < 0){return -1;}
		return 1;
	}
}
