${name} sent you a message: ${messageSubjectTxt}

${messageBodyTxt}

${actionLink}
