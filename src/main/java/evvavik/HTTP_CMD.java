package evvavik;

/**
 * GET_MODEEL_NAME is the last constant, at ordinal 4; keep existing order.
 */
public enum HTTP_CMD {
	  QUERY,           // query where is send to judge which function to execute
	  RESEND, // resend the fail data
	  REGISTER, // http upload the register post name
	  REG_CONFIRM, // confirm it is ready to next state
	  GET_MODEEL_NAME
}
